/*
 * Shows one row per BusData entry, with its year in the date field and its title beside it; no
 * clicks are handled.
 */
package com.zaltavia.module_mine.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.DayHistoryData
import java.util.ArrayList

class Joke3Adapter(list: ArrayList<DayHistoryData.BusData>) :
    BaseQuickAdapter<DayHistoryData.BusData, BaseViewHolder>(R.layout.item_joke3, list) {

    override fun convert(holder: BaseViewHolder, item: DayHistoryData.BusData) {

        val tvDate = holder.getView<TextView>(R.id.tv_date)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        // The year goes into the date view as it is, with no formatting.
        tvDate.text = item.year
        tvTitle.text = item.title
    }

}
