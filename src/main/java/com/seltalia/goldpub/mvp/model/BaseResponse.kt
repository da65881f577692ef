package com.seltalia.goldpub.mvp.model

/**
 * Every reply of the server: status 200 is success, any other status carries a message.
 */
class BaseResponse<T>(val status: Int, val message: String?, val data: T)
