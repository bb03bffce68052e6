/*
 * Fills box_item_time_yj rows from AlmanacSCData.Result items, showing each item's hours, yi and
 * ji text under a title chosen by row position.
 */
package com.zaltavia.module_calendar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.data.AlmanacSCData

class TimeAYJdapter (data: MutableList<AlmanacSCData.Result>) : BaseQuickAdapter<AlmanacSCData.Result, BaseViewHolder>(R.layout.box_item_time_yj, data) {


    /**
     * Has thirteen entries, and the first name appears again at index 12, so a list of thirteen
     * slots gets a title for every row.
     */
    val hourNames = mutableListOf("【子时】","【丑时】","【寅时】","【卯时】","【辰时】","【巳时】","【午时】"
    ,"【未时】","【申时】","【酉时】","【戌时】","【亥时】","【子时】")

    override fun convert(holder: BaseViewHolder, item: AlmanacSCData.Result) {
        // The title depends on the row's position, not on the item, so row 0 shows hourNames[0]
        // and row 12 shows hourNames[12]; a position of 13 or more falls outside the list and
        // throws.
        holder.setText(R.id.item_title, hourNames[holder.adapterPosition])
                .setText(R.id.item_time, item.hours)
                .setText(R.id.item_yi, item.yi)
                .setText(R.id.item_ji, item.ji)
    }

}
