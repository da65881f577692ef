/*
 * Turns whole dp and sp values into pixels with the app context's display metrics, truncating: at
 * density 1.5, 3 dp is 4.5, so 4.
 */
package com.seltalia.goldpub.ui.widgets.seekbar

import android.util.TypedValue
import com.seltalia.goldpub.WenshuApplication

object BubbleUtils {
    fun dp2px(dp: Int) = px(TypedValue.COMPLEX_UNIT_DIP, dp)

    fun sp2px(sp: Int) = px(TypedValue.COMPLEX_UNIT_SP, sp)

    private fun px(unit: Int, value: Int) = TypedValue.applyDimension(
        unit, value.toFloat(), WenshuApplication.getContext().resources.displayMetrics
    ).toInt()
}
