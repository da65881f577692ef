/*
 * Draws a 6-pixel stroke rectangle over its children, with an alpha that a ValueAnimator drives
 * from 255 to 0 over 1000 ms; each frame stores the alpha and invalidates.
 */
package com.seltalia.goldpub.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.seltalia.goldpub.R

/** A ConstraintLayout whose border lights up and fades in about a second on startShinyBorder(). */
class ShinyBorderConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = ContextCompat.getColor(context, R.color.color_FF5A54)
    }
    private var shine = 0

    fun startShinyBorder() {
        ValueAnimator.ofInt(255, 0).apply {
            duration = 1000
            addUpdateListener {
                shine = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    /**
     * The border is drawn after super.dispatchDraw so it sits above the children; at alpha 0, the
     * resting state, nothing is drawn, so the layout looks normal between flashes.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (shine > 0) {
            paint.alpha = shine
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }
}
