package com.seltalia.tanzhi

/** Stand-in for the ad SDK's load callback: each method does nothing unless overridden. */
open class AdLoadCallback {
    open fun onSuccess() {}
    open fun onFail() {}
    open fun onClose() {}
}
