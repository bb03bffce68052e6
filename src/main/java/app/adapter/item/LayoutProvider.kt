/*
 * Supplies the layout resource for an item at a position. DefaultLayout, also reachable as
 * defaultItem, gives the space layout used by placeholder items.
 */
package app.adapter.item

import com.zaltavia.frame.common.R

interface LayoutProvider {
    companion object {

        /**
         * 默认layout 布局，用于占位item
         */
        val defaultItem = DefaultLayout

    }

    /**
     * 提供item的layout id
     */
    fun getLayoutId(
        position: Int,
        data: Any?,
        source: List<AdapterItem>
    ): Int

    /**
     * 默认的layout 布局
     */
    object DefaultLayout {

        fun getLayoutId() = R.layout.layout_space

    }

}
