/*
 * Combines the layout, binding, data, filter and id roles into one item contract for the common
 * RecyclerView adapter. Default is a no-op placeholder that renders the space layout and binds
 * nothing.
 */
package app.adapter.item

import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.R
import com.zaltavia.frame.common.adapter.commonAdapter.CommonAdapter

interface AdapterItem : LayoutProvider, ItemBinder, DataProvider, ItemFilter, IdProvider {

    /**
     * 默认实现
     */
    object Default : AdapterItem {

        /**
         * Returns the space layout for every position, so a placeholder row takes a slot but shows
         * no content.
         */
        override fun getLayoutId(
            position: Int,
            data: Any?,
            source: List<AdapterItem>
        ): Int = R.layout.layout_space

        override fun bindData(
            adapter: RecyclerView.Adapter<*>,
            holder: CommonAdapter.CommonViewHolder,
            data: Any?,
            position: Int,
            source: List<AdapterItem>,
            payloads: List<Any>
        ) {
        }
    }

}
