/*
 * append marks where each part starts, and the setters span from that mark to the current end.
 * build and create both return the live builder, so later appends still change what they returned.
 */
package com.seltalia.goldpub.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/** Builds styled text; each setter styles the last appended part. */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence) {
        start = builder.length
        builder.append(text)
    }

    fun setFontSize(px: Int) = style(AbsoluteSizeSpan(px))

    fun setForegroundColor(color: Int) = style(ForegroundColorSpan(color))

    /** The last part stays open to the setters that follow. */
    fun nextSpan() {}

    fun build(): CharSequence = builder

    fun create(): CharSequence = builder

    /**
     * Exclusive ends keep text appended later out of this span.
     */
    private fun style(span: Any) = builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
