package com.zaltavia.module_mine.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gap (px) between the rows of a vertical list: space below every row but the last. */
class IncomeItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Excludes the last row and NO_POSITION (-1) views being removed; a count of 0 gives an
        // empty range.
        if (position in 0 until count - 1) {
            outRect.bottom = space
        }
    }
}
