package com.seltalia.goldpub.ad

import android.app.Activity
import android.util.Log
import com.seltalia.tanzhi.AdLoadCallback
import com.seltalia.tanzhi.FallbackVideoListener

/**
 * Stand-in for the ad layer's loader. No ad network here: a load succeeds, a fallback video is
 * shown and then closed at once.
 */
object AdLoader {
    fun load(activity: Activity, code: String, type: Int, extra: String, callback: AdLoadCallback) {
        Log.i("AdLoader", "load $code")
        callback.onSuccess()
    }

    fun loadVideo(activity: Activity, code: String, type: Int, extra: String, listener: FallbackVideoListener) {
        Log.i("AdLoader", "video $code")
        listener.onAdShown()
        listener.onAdClosed()
    }
}
