/*
 * Binds a list of WeatherData entries to single-text rows that show each entry's address, and
 * reports a tapped entry back through the result callback given by the owner.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.WeatherData

class WeatherHotCityAdapter(
    data: MutableList<WeatherData> = arrayListOf(),
    private val result: (data: WeatherData) -> Unit
) : BaseQuickAdapter<WeatherData, BaseViewHolder>(R.layout.item_weather_hot_city, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: WeatherData) {
        // 城市
        val city = holder.getView<TextView>(R.id.city)
        // 赋值
        city.text = item.address
        // 点击事件
        city.setOnClickListener {
            // Each bind sets a new listener, so a recycled row reports the item it currently
            // shows.
            result(item)
        }
    }
}
