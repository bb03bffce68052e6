/*
 * Brings a given adapter position into view in a RecyclerView, picking a plain smooth scroll or a
 * pixel offset scroll depending on where the target lies relative to the children currently
 * attached.
 */
package com.zaltavia.utils.recylerview

import androidx.recyclerview.widget.RecyclerView

object RecylerViewUtils {
    private var mToPosition = 0
    private var mShouldScroll = false
    //RecyclerView 滚动到指定位置
    fun smoothMoveToPosition(
        mRecyclerView: RecyclerView,
        position: Int
    ) {
        val firstItem =
            mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem =
            mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见项之前

            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，且在最后一个可见项之前
            val movePosition = position - firstItem
            // For a target already on screen, its child index is its offset from the first visible
            // item, e.g. position 7 with firstItem 5 is child 2, and scrolling by that child's top
            // brings it to the top edge.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后

            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }
}
