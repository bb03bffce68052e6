/*
 * Fills a CommonViewHolder from an item's data. The adapter, position and whole source list let a
 * binder look at other items, and payloads default to an empty list, which means a full bind.
 */
package app.adapter.item

import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.adapter.commonAdapter.CommonAdapter

interface ItemBinder {
    /**
     * 绑定 数据至 Item
     */
    fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonAdapter.CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<AdapterItem>,
        payloads: List<Any> = mutableListOf()
    )
}
