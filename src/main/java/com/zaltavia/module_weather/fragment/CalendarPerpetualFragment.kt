/*
 * Shows a month calendar under a "year年month月" heading, plus a text panel that steps through jokes
 * read from the bundled joy-data.json asset. initView sets the heading, scrolls the calendar to
 * today and keeps the heading in step as the user pages between months. It also fills the joke
 * list and shows the first entry. The two arrow handlers in initListener then move a shared index
 * through that list, wrapping at both ends. They rely on initView having filled the list before
 * the first tap.
 */
package com.zaltavia.module_weather.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.haibin.calendarview.CalendarView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.JokeData
import com.zaltavia.module_weather.vm.WeatherViewModel
import com.zaltavia.module_weather.vm.factory.WeatherModelFactory
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.StatusBarUtils

class CalendarPerpetualFragment : BaseMvvmFragment<ViewDataBinding, WeatherViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_perpetual
    }

    override fun getViewModelClass(): Class<WeatherViewModel> {
        return WeatherViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        WeatherModelFactory.getInstance(requireActivity().application)!!

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {

    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * Index of the joke on screen. The two arrow handlers change it, and initView reads it when it
     * shows the starting entry at index 0.
     */
    private var currentIndex = 0
    private var jokes = mutableListOf<JokeData.Item>()
    override fun initListener() {
        // Steps back one joke, and from the first joke jumps to the last. For example, with 5
        // jokes, index 0 becomes 4.
        requireView().findViewById<AppCompatImageView>(R.id.forward).setOnClickListener {
            // 处理上一个按钮的点击事件
            if (currentIndex == 0) {
                currentIndex = jokes.size - 1
            } else {
                currentIndex--
            }
            requireView().findViewById<TextView>(R.id.content).text = jokes[currentIndex].content
        }
        // Steps forward one joke, and from the last joke wraps to the first. For example, with 5
        // jokes, index 4 becomes 0.
        requireView().findViewById<AppCompatImageView>(R.id.next).setOnClickListener {
            // 处理下一个按钮的点击事件
            if (currentIndex == jokes.size - 1) {
                currentIndex = 0
            } else {
                currentIndex++
            }
            requireView().findViewById<TextView>(R.id.content).text = jokes[currentIndex].content
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // The heading is built as the calendar's current year, then 年, then its current month,
        // then 月, the same format the month-change listener below uses.
        requireView().findViewById<TextView>(R.id.date)
            .text =
            "${requireView().findViewById<CalendarView>(R.id.calendarView).curYear}年${
                requireView().findViewById<CalendarView>(
                    R.id.calendarView
                ).curMonth
            }月"
        // Moves the calendar to today's year, month and day so it opens on the current date.
        requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(
            requireView().findViewById<CalendarView>(R.id.calendarView).curYear,
            requireView().findViewById<CalendarView>(R.id.calendarView).curMonth,
            requireView().findViewById<CalendarView>(R.id.calendarView).curDay
        )
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month ->
            requireView().findViewById<TextView>(R.id.date).text = "${year}年${month}月"
        }
        // Parses the asset and keeps only items whose format is "word". It shuffles them, and
        // toSet then drops items that are equal to one already kept, leaving the first copy. The
        // result is copied into a mutable list, so the order differs each time the view is set up.
        jokes = GsonUtil.GsonToBean(ResUtils.getAssets("joy-data.json"), JokeData::class.java).items.filter { it.format == "word" }.shuffled().toSet().toMutableList()
        requireView().findViewById<TextView>(R.id.content).text = jokes[currentIndex].content
    }


}
