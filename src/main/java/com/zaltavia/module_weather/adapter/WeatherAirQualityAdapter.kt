/*
 * Binds each air quality entry to three text views, description, type and value. It does no
 * formatting and has no click handling.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.AirQualityData

/**
 *
 * @Description:空气质量
 */
class WeatherAirQualityAdapter(
    data: MutableList<AirQualityData> = mutableListOf(),
) :
    BaseQuickAdapter<AirQualityData, BaseViewHolder>(R.layout.item_weather_air_quality, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: AirQualityData) {
        val desc = holder.getView<TextView>(R.id.desc)
        val type = holder.getView<TextView>(R.id.type)
        val value = holder.getView<TextView>(R.id.value)
        // Unlike WeatherAirAdapter, this row also shows desc.
        desc.text = item.desc
        type.text = item.type
        value.text = item.value
    }
}
