package com.seltalia.goldpub.ad.express

import android.util.Log

/** Stand-in for the ad layer's carrier report: the report is logged. */
object CarrierReporter {
    fun report(carrierType: String) {
        Log.i("CarrierReporter", carrierType)
    }
}
