/*
 * Lists map search results by name. On tap, it turns the chosen result into a WeatherData that
 * carries a longitude,latitude string and a city-plus-name address, then hands it to the search
 * callback. No weather lookup happens here, and the owner decides what to do with the entry.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.WeatherData
import com.zaltavia.utils.ArithUtils

class WeatherSearchResultAdapter(
    data: MutableList<PoiInfo> = arrayListOf(),
    private val search: (data: WeatherData) -> Unit
) : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_weather_search_result, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: PoiInfo) {
        // 名称
        val address = holder.getView<TextView>(R.id.address)
        // 赋值
        address.text = item.name

        // 点击事件
        address.setOnClickListener {
            // 经度
            val locationLon = item.location.longitude
            // 纬度
            val locationLat = item.location.latitude
            // 经纬度
            val location = "${ArithUtils.formatDecimal(locationLon)},${ArithUtils.formatDecimal(locationLat)}"
            // 数据
            val data = WeatherData(
                location,
                item.city + item.name,
                "",
                "",
                false
            )
            // Longitude comes before latitude in the location string, and the city is joined to
            // the name with no separator.
            search(data)
        }
    }
}
