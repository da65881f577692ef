package com.bytedance.msdk.adapter.util

import android.content.Context

/** Stand-in for the ad SDK's UI helper: dp to pixels. */
object UIUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }
}
