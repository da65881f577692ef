package com.seltalia.library.net.neterror

/**
 * A failed request, keeping what caused it.
 */
class Throwable(cause: kotlin.Throwable) : Exception(cause.message, cause)
