/*
 * Renders daily forecast rows with a month/day date, a weekday label, an icon chosen by keywords
 * in the daytime text, that text, and the high and low temperatures. The first two rows get fixed
 * relative-day labels. Later rows compute their weekday from the parsed date.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qweather.sdk.bean.weather.WeatherDailyBean
import com.zaltavia.module_weather.R
import com.zaltavia.utils.DateUtils

class WeatherWeekAdapter(
    data: MutableList<WeatherDailyBean.DailyBean> = arrayListOf()
) : BaseQuickAdapter<WeatherDailyBean.DailyBean, BaseViewHolder>(R.layout.item_weather_week, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: WeatherDailyBean.DailyBean) {
        // 时间
        val date = holder.getView<TextView>(R.id.date)
        // 星期
        val week = holder.getView<TextView>(R.id.week)
        // 天气类型图标
        val weatherTypeIv = holder.getView<AppCompatImageView>(R.id.weather_type)
        // 天气类型
        val weatherType = holder.getView<TextView>(R.id.weather_text)
        // 最高温度
        val maxTemp = holder.getView<TextView>(R.id.max_temp)
        // 最低温度
        val minTemp = holder.getView<TextView>(R.id.min_temp)

        // fxDate is split on '-' into year, month and day, so "YYYY-MM-DD" is shown as "MM/DD"
        // with any leading zeros kept.
        val datePart = item.fxDate.split("-")
        date.text = datePart[1] + "/" + datePart[2]

        // Positions 0 and 1 get fixed labels whatever their date is. For other rows, the month is
        // passed to DateUtils.getDayOfWeek minus one, which makes it zero-based.
        week.text = when (holder.adapterPosition) {
            0 -> "今天"
            1 -> "明天"
            else -> {
                // 星期
                DateUtils.getDayOfWeek(datePart[0].toInt(), datePart[1].toInt() - 1, datePart[2].toInt())
            }
        }

        // 白天天气文本
        val textDay = item.textDay
        // 白天天气图标
        val dayIcon = when {
            // Branches are checked in order and the first match wins. Text that mentions both
            // thunder and rain gets the thunder icon, and unmatched text falls back to the sunny
            // icon.
            textDay.contains("雷") -> R.drawable.weather_thunder
            textDay.contains("多云") -> R.drawable.weather_cloudy
            textDay.contains("晴") -> R.drawable.weather_sunny
            textDay.contains("阴") -> R.drawable.weather_cloudy_day
            textDay.contains("雨") -> R.drawable.weather_rain
            textDay.contains("风") -> R.drawable.weather_wind
            else -> R.drawable.weather_sunny
        }
        weatherTypeIv.setImageResource(dayIcon)

        // 文本
        weatherType.paint.isFakeBoldText = true
        weatherType.text = textDay

        // 最高温
        maxTemp.paint.isFakeBoldText = true
        maxTemp.text = item.tempMax + "°"

        // 最低温
        minTemp.text = "/ ${item.tempMin}°"

    }
}
