/*
 * Binds each air quality entry's type and value to two text views in item_weather_air, with no
 * click handling.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.AirQualityData

/**
 * Uses the same AirQualityData as WeatherAirQualityAdapter but leaves desc undisplayed, and shows
 * both strings exactly as stored.
 */
class WeatherAirAdapter(
    data: MutableList<AirQualityData> = mutableListOf(),
) :
    BaseQuickAdapter<AirQualityData, BaseViewHolder>(R.layout.item_weather_air, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: AirQualityData) {
        val type = holder.getView<TextView>(R.id.type)
        val value = holder.getView<TextView>(R.id.value)
        type.text = item.type
        value.text = item.value
    }
}
