package com.seltalia.goldpub.ad.fullscreen

import android.app.Activity
import android.util.Log

/** Stand-in for the ad layer's full-screen ad server. No ad network here: a preload is logged. */
object AdServer {
    fun getInstance(): AdServer = this

    fun preload(activity: Activity?, code: String) {
        Log.i("AdServer", "preload $code")
    }
}
