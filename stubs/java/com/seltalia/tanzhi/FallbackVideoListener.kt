package com.seltalia.tanzhi

/** Stand-in for the ad SDK's fallback video listener: each method does nothing unless overridden. */
open class FallbackVideoListener {
    open fun onAdShown() {}
    open fun onAdError() {}
    open fun onAdClosed() {}
}
