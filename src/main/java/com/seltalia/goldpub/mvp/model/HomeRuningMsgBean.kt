/*
 * A plain mutable holder that Gson fills; fields absent from the JSON keep these defaults.
 */
package com.seltalia.goldpub.mvp.model

/**
 * The running reading task of the news tab; complete and max are reading seconds.
 */
class HomeRuningMsgBean {
    var isShow = false
    var title: String? = null
    var coin = 0
    var di = 0
    var complete = 0
    var max = 0
}
