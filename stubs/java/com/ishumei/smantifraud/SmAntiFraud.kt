package com.ishumei.smantifraud

import android.content.Context
import com.seltalia.goldpub.WenshuApplication
import java.util.UUID

/** Stand-in for the Shumei device-id SDK: one id, made at first use and kept for the install. */
object SmAntiFraud {
    @JvmStatic
    fun getDeviceId(): String {
        val prefs = WenshuApplication.getContext().getSharedPreferences("smantifraud", Context.MODE_PRIVATE)
        return prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
    }
}
