/*
 * Binds each almanac hour entry to four text views: the hour label, its description, the suitable
 * activities and the activities to avoid. It has no click handling.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.AlmanacTimeData
import app.weather.shichen.ChineseHourHelper

/**
 *
 * @Description:时辰宜忌事项
 */
class TimeMatterAdapter(
    data: MutableList<AlmanacTimeData.Result> = mutableListOf()
) :
    BaseQuickAdapter<AlmanacTimeData.Result, BaseViewHolder>(
        R.layout.item_calendar_time_matter,
        data
    ) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: AlmanacTimeData.Result) {
        val time = holder.getView<TextView>(R.id.time)
        val timeDesc = holder.getView<TextView>(R.id.time_desc)
        val suitableDesc = holder.getView<TextView>(R.id.suitable_desc)
        val avoidDesc = holder.getView<TextView>(R.id.avoid_desc)
        // The label is computed from item.hours by ChineseHourHelper.shichenForRange rather than
        // shown raw.
        time.text = ChineseHourHelper.shichenForRange(item.hours)
        timeDesc.text = item.des
        val yi = item.yi
        // A blank or whitespace-only yi, such as "  ", displays "无" so the row never shows an
        // empty field.
        suitableDesc.text = if (yi.isNotBlank()) yi else "无"
        val ji = item.ji
        // Same fallback as yi: a blank ji shows "无".
        avoidDesc.text =  if (ji.isNotBlank()) ji else "无"
    }
}
