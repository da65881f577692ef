/*
 * Keeps the user in one SharedPreferences file, read again on each call; writes are applied
 * asynchronously.
 */
package com.seltalia.goldpub.manager

import android.content.Context
import com.seltalia.goldpub.WenshuApplication

/** The user: id, signed-in flag and gold, kept in the "user" preferences. */
object UserStore {
    fun getInstance(): UserStore = this

    private fun prefs() = WenshuApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * The defaults keep these reads non-null: a missing id gives "" and missing gold gives "0".
     */
    fun getUserId(): String = prefs().getString("user_id", "")!!

    /** True once the user has signed in with WeChat. */
    fun isSignedIn() = prefs().getBoolean("temp_user", false)

    /**
     * Stores the id and the flag in one edit, so both are written together.
     */
    fun signIn(id: String) = prefs().edit().putString("user_id", id).putBoolean("temp_user", true).apply()

    fun getUserGold(): String = prefs().getString("gold", "0")!!

    fun setUserGold(gold: String) = prefs().edit().putString("gold", gold).apply()

    fun setShowClick(show: Boolean) = prefs().edit().putBoolean("shredded_hair_shown", show).apply()
}
