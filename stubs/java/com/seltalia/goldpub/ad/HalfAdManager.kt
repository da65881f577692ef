package com.seltalia.goldpub.ad

import android.app.Activity
import android.util.Log

/**
 * Stand-in for the ad layer's half-screen ad. No ad network here: it can always show, and
 * showing puts nothing on screen.
 */
object HalfAdManager {
    fun instance(): HalfAdManager = this

    fun canShow(activity: Activity): Boolean = true

    fun show(code: String, extra: Any?) {
        Log.i("HalfAdManager", "show $code")
    }

    fun release() {}
}
