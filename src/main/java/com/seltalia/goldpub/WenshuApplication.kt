/*
 * Keeps the running Application in a static field set in onCreate; getContext() throws if it is
 * called before that, because the lateinit field is still unset.
 */
package com.seltalia.goldpub

import android.app.Application

class WenshuApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: WenshuApplication

        /** Stays "" until an OAID is known. */
        @JvmField
        var OAID: String = ""

        @JvmStatic
        fun getContext(): WenshuApplication = instance
    }
}
