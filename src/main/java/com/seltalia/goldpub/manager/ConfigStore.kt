/*
 * Reads and writes one SharedPreferences file, looked up through the application context on every
 * call; each write is applied asynchronously, one key at a time.
 */
package com.seltalia.goldpub.manager

import android.content.Context
import com.seltalia.goldpub.WenshuApplication

/** The saved settings, in preferences. */
object ConfigStore {
    fun getInstance(): ConfigStore = this

    private fun prefs() = WenshuApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean) = prefs().getBoolean(key, def)

    fun getLong(key: String, def: Long) = prefs().getLong(key, def)

    fun put(key: String, value: Any?) {
        val editor = prefs().edit()
        // Picks the typed setter by the value's runtime type; any other value must be a String or
        // null, where null removes the key and other types fail the cast.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value as String?)
        }
        editor.apply()
    }
}
