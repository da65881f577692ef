package com.seltalia.tanzhi

/** Stand-in for the ad SDK's reward video listener: each method does nothing unless overridden. */
open class RewardVideoListener {
    open fun onAdLoaded() {}
    open fun onAdShown() {}
    open fun onAdClosed() {}
}
