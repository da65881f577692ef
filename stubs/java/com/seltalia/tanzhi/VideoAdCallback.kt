package com.seltalia.tanzhi

/** Stand-in for the ad SDK's video callback: each method does nothing unless overridden. */
open class VideoAdCallback {
    open fun onRequest() {}
    open fun onFailed() {}
    open fun closed() {}
}
