package com.zaltavia.module_weather.adapter

import android.widget.TextView
import app.weather.dialog.LifeIndexDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qweather.sdk.bean.indices.IndicesBean
import com.zaltavia.module_weather.R

/**
 * Life indices of the weather home page: name and category per cell; a tap opens the index's
 * full text in LifeIndexDialog.
 */
class WeatherLifeIndexAdapter(data: MutableList<IndicesBean.DailyBean> = mutableListOf()) :
    BaseQuickAdapter<IndicesBean.DailyBean, BaseViewHolder>(R.layout.item_weather_life_index, data) {

    override fun convert(holder: BaseViewHolder, item: IndicesBean.DailyBean) {
        holder.getView<TextView>(R.id.name).text = item.name
        holder.getView<TextView>(R.id.category).text = item.category
        // The listener is reset on each bind, so a recycled cell opens the dialog for its current
        // index, with that index's name, category and text.
        holder.itemView.setOnClickListener {
            LifeIndexDialog.showLifeIndexDialog(context, item.name, R.drawable.weather_life_index, item.category, item.text)
        }
    }
}
