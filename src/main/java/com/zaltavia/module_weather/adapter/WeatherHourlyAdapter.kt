/*
 * Renders hourly forecast entries as fixed-width cells, five of which fit across the screen after
 * a 40dp margin. For each entry it cuts the clock time out of fxTime, swaps it for a bold label on
 * the first row, and shows the temperature and wind scale with unit suffixes.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qweather.sdk.bean.weather.WeatherHourlyBean
import com.zaltavia.module_weather.R
import com.zaltavia.utils.ScreenUtils

class WeatherHourlyAdapter(
    data: MutableList<WeatherHourlyBean.HourlyBean> = arrayListOf()
) : BaseQuickAdapter<WeatherHourlyBean.HourlyBean, BaseViewHolder>(R.layout.item_weather_hourly, data) {

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: WeatherHourlyBean.HourlyBean) {
        // 设置item宽度
        val width = (ScreenUtils.getScreenWidth() - 40.dp()) / 5
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            this.width = width
        }

        // 时间
        val time = holder.getView<TextView>(R.id.time)
        // 天气温度
        val temperature = holder.getView<TextView>(R.id.temperature)
        // 风速
        val wind = holder.getView<TextView>(R.id.wind)
        // 数据
        val fxTimeStr = item.fxTime
        // For a value ending in "T15:00+08:00", the slice runs from just after 'T' up to the '+',
        // giving "15:00".
        val timeStartIndex = fxTimeStr.indexOf("T") + 1
        // The time ends where the UTC offset starts: '+', or the last '-' for a negative offset.
        val timeEndIndex = fxTimeStr.lastIndexOf("+").takeIf { it >= 0 } ?: fxTimeStr.lastIndexOf("-")
        var timeStr = fxTimeStr.substring(timeStartIndex, timeEndIndex)

        // 时间
        if (holder.adapterPosition == 0) {
            // 加粗
            time.paint.isFakeBoldText = true
            time.setTextColor(Color.parseColor("#13103F"))
            timeStr = "现在"
        } else {
            // 不加粗
            time.paint.isFakeBoldText = false
            time.setTextColor(Color.parseColor("#64627E"))
        }
        time.text = timeStr

        // 温度
        temperature.paint.isFakeBoldText = true
        temperature.text = item.temp + "°"

        // 风速
        wind.text = item.windScale + "级风"
    }

    /**
     * Converts dp to pixels with the system display density, truncating toward zero.
     */
    fun Int.dp(): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (this * metrics.density).toInt()
    }
}
