/*
 * All tab views live in one horizontal LinearLayout. A tap calls select, which updates the shared
 * selected tab, notifies listeners, scrolls toward the tab and redraws, and dispatchDraw paints
 * the bar under whichever tab is selected. A tab shows only after addTab. The bar setters just
 * store values for the next draw.
 */
package com.seltalia.goldpub.ui.widgets.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A scrolling row of tabs (child 0; each an ImageView then a TextView), a bar under the selected one. */
class TabLayout(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val strip = LinearLayout(context)
    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<OnTabSelectedListener>()
    private val paint = Paint()
    private var selected: Tab? = null
    private var barHeight = 0
    /**
     * Zero unless setSelectedIndicatorWidth is called, so no bar shows by default.
     */
    private var barWidth = 0
    private var barMarginBottom = 0

    init {
        isHorizontalScrollBarEnabled = false
        // A HorizontalScrollView takes only one direct child, so all tabs go in the strip.
        addView(strip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab?)
        fun onTabUnselected(tab: Tab?)
        fun onTabReselected(tab: Tab?)
    }

    inner class Tab {
        val view = LinearLayout(context)
        private val label = TextView(context)
        var position = -1

        init {
            label.setTextColor(Color.WHITE)
            label.textSize = 16f
            view.gravity = Gravity.CENTER
            view.setPadding(30, 0, 30, 0)
            view.addView(ImageView(context))
            view.addView(label)
            view.setOnClickListener { select() }
        }

        fun setText(text: CharSequence?): Tab {
            label.text = text
            return this
        }

        fun select() {
            val old = selected
            selected = this
            // A repeat tap only sends onTabReselected, with no scroll or redraw.
            if (old === this) return listeners.forEach { it.onTabReselected(this) }
            // selected is already updated, so listeners hear of the new tab as current.
            if (old != null) listeners.forEach { it.onTabUnselected(old) }
            listeners.forEach { it.onTabSelected(this) }
            // Centres the tab: left 500 and width 200 in a 1000-px view scroll to 500 - 400 = 100.
            smoothScrollTo(view.left - (width - view.width) / 2, 0)
            // The bar is drawn by this view, not by the tab, so this view must redraw.
            invalidate()
        }
    }

    fun newTab() = Tab()

    fun addTab(tab: Tab) {
        // Read before add, so tabs are numbered 0, 1, 2 in the order they are added.
        tab.position = tabs.size
        tabs.add(tab)
        strip.addView(tab.view, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun getTabAt(index: Int) = tabs.getOrNull(index)

    /** Tabs always scroll (mode 0). */
    fun setTabMode(mode: Int) {}

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.add(listener)
    }

    fun setSelectedTabIndicatorColor(color: Int) {
        paint.color = color
    }

    fun setSelectedTabIndicatorHeight(height: Int) {
        barHeight = height
    }

    fun setSelectedIndicatorWidth(width: Int) {
        barWidth = width
    }

    fun setSelectedTabIndicatorMarginBottom(margin: Int) {
        barMarginBottom = margin
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = selected?.view ?: return
        // Left 100, width 120 and a 40-px bar put the bar at 140 to 180.
        val left = tab.left + (tab.width - barWidth) / 2f
        // The bar's bottom edge sits barMarginBottom above the view's bottom, and the bar grows
        // upward by barHeight.
        val bottom = (height - barMarginBottom).toFloat()
        canvas.drawRect(left, bottom - barHeight, left + barWidth, bottom, paint)
    }
}
