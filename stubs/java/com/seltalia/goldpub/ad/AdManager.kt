package com.seltalia.goldpub.ad

import android.app.Activity
import android.util.Log
import com.seltalia.tanzhi.RewardVideoListener
import com.seltalia.tanzhi.VideoAdCallback

/**
 * Stand-in for the ad layer's video manager. No ad network here: a video "plays" at once, it is
 * shown and then closed.
 */
object AdManager {
    fun instance(): AdManager = this

    fun getInstance(): AdManager = this

    fun showVideoAd(activity: Activity, code: String, callback: VideoAdCallback, type: Int, extra: String) {
        Log.i("AdManager", "video $code")
        callback.closed()
    }

    fun showRewardVideo(activity: Activity, code: String, listener: RewardVideoListener, type: Int, extra: String) {
        Log.i("AdManager", "reward video $code")
        listener.onAdShown()
        listener.onAdClosed()
    }
}
