/*
 * Every getInstance call reads the given context's display metrics afresh; nothing is cached.
 */
package com.seltalia.goldpub.utils

import android.content.Context

/** The screen's size in pixels. */
class ScreenUtils private constructor(val widthPixels: Int, val heightPixels: Int) {
    companion object {
        fun getInstance(context: Context): ScreenUtils =
            context.resources.displayMetrics.let { ScreenUtils(it.widthPixels, it.heightPixels) }
    }
}
