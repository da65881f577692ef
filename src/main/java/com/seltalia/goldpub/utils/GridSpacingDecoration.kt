/*
 * Splits column gaps so each cell loses equal width, and puts the vertical gap above every row but
 * the first.
 */
package com.seltalia.goldpub.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Equal gaps (pixels) between the cells of a grid of spanCount columns. */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val horizontal: Float,
    private val vertical: Float
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With 3 columns and a 30-px gap, columns 0, 1 and 2 get left/right offsets of 0/20, 10/10
        // and 20/0.
        outRect.left = (column * horizontal / spanCount).toInt()
        outRect.right = (horizontal - (column + 1) * horizontal / spanCount).toInt()
        if (position >= spanCount) outRect.top = vertical.toInt()
    }
}
