/*
 * Each read opens the device_id preferences; a missing id becomes a random UUID, saved in the
 * background by apply.
 */
package com.seltalia.goldpub.utils

import android.content.Context
import com.seltalia.goldpub.WenshuApplication
import java.util.UUID

/** The device's UUID, made once and kept in preferences. */
class DeviceUuidFactory {
    val deviceUuid: String
        get() {
            val prefs = WenshuApplication.getContext().getSharedPreferences("device_id", Context.MODE_PRIVATE)
            // Only a missing value is replaced; an empty stored one is returned as it is.
            return prefs.getString("device_id", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
        }
}
