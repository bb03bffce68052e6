/*
 * Binds each ZgjmData title into an item_classify_list row and gives the whole row a click
 * listener, so a tap on any part of it opens that entry.
 */
package com.zaltavia.module_calendar.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.data.ZgjmData

class ClassifyListdapter (data: MutableList<ZgjmData>) : BaseQuickAdapter<ZgjmData, BaseViewHolder>(R.layout.item_classify_list, data) {

    override fun convert(holder: BaseViewHolder, item: ZgjmData) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        // A new ItemClickListener is built on every bind, so a recycled row always opens the entry
        // it currently shows.
        holder.itemView.setOnClickListener(ItemClickListener(item))
    }

}
