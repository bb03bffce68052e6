/*
 * Shows the name of each dream detail in a single text row and reports the tapped row's position
 * through the result callback.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.DreamData

/**
 *
 * @Description:梦象详细
 */
class CalendarDreamItemAdapter(
    data: MutableList<DreamData.DreamDetailData> = mutableListOf(),
    private val result: (index: Int) -> Unit
) :
    BaseQuickAdapter<DreamData.DreamDetailData, BaseViewHolder>(
        R.layout.item_calendar_dream_item,
        data
    ) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: DreamData.DreamDetailData) {
        val content = holder.getView<TextView>(R.id.content)
        content.text = item.name
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than bind time; it can be -1 (NO_POSITION)
            // if the row is mid-removal.
            result(holder.adapterPosition)
        }
    }
}
