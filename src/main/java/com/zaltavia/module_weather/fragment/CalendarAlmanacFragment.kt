/*
 * Shows the almanac for one day and a horizontally paged list of time entries for that day, with
 * buttons to step the day and to page the list. loadData requests both the almanac and the time
 * list for today's yyyy-MM-dd string, then observes the two LiveEvents that fill the views. The
 * day buttons move the shared calendar by one day and request both again for the new date. The
 * observers and item buttons use timeMatterAdapter, so initView must have assigned it first.
 */
package com.zaltavia.module_weather.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.TimeMatterAdapter
import com.zaltavia.module_weather.vm.WeatherViewModel
import com.zaltavia.module_weather.vm.factory.WeatherModelFactory
import com.zaltavia.utils.StatusBarUtils
import app.weather.shichen.ChineseHourHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CalendarAlmanacFragment : BaseMvvmFragment<ViewDataBinding, WeatherViewModel>() {


    /**
     * Assigned only in initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeMatterAdapter: TimeMatterAdapter
    /**
     * Day currently shown, captured when the fragment is constructed and moved one day per
     * day-button tap; loadData's first request uses a fresh Date instead of this field.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Pads a month or day to two digits to match the yyyy-MM-dd format used in loadData, e.g. 7
     * gives "07" and 12 gives "12".
     */
    private fun padTwoDigits(num: Int): String {
        // 检查数字的长度（位数）
        if (num < 10 && num.toString().length < 2) {
            // 如果长度小于2，则在前面加上零
            return "0$num"
        }
        // 否则，返回原数字
        return num.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_almanac
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun loadData() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = Date()

        val dateString = dateFormat.format(currentDate)
        // Both requests use the same date string, and their results arrive through the two
        // LiveEvents observed below.
        viewModel.fetchAlmanac(date = dateString)

        viewModel.fetchAlmanacTime(date = dateString)


        // Observers use the fragment as owner, so every later fetch, including those from the day
        // buttons, redraws through here.
        viewModel.almanacLiveEvent.observe(this, {
            val date = requireView().findViewById<TextView>(R.id.date)
            date.text = it.yangli
            val lunar = requireView().findViewById<TextView>(R.id.lunar)
            // yinli is split at its first "年": for "X年Y" the lunar view gets "Y" and heavenly gets
            // "X年". With no "年", indexOf is -1, so lunar gets the whole string and heavenly gets
            // an empty one.
            lunar.text = it.yinli.substring(it.yinli.indexOf("年") + 1, it.yinli.length)
            val heavenly = requireView().findViewById<TextView>(R.id.heavenly)
            heavenly.text = it.yinli.substring(0, it.yinli.indexOf("年") + 1)
            val suitable = requireView().findViewById<TextView>(R.id.suitable)
            // Blank fields show "无" rather than an empty view; the same rule applies to each field
            // below.
            suitable.text = if (it.yi.isBlank()) "无" else it.yi
            val avoid = requireView().findViewById<TextView>(R.id.avoid)
            avoid.text = if (it.ji.isBlank()) "无" else it.ji

            val wx = requireView().findViewById<TextView>(R.id.wx)
            wx.text = if (it.wuxing.isBlank()) "无" else it.wuxing
            val cs = requireView().findViewById<TextView>(R.id.cs)
            cs.text = if (it.chongsha.isBlank()) "无" else it.chongsha
            val bj = requireView().findViewById<TextView>(R.id.bj)
            bj.text = if (it.baiji.isBlank()) "无" else it.baiji
            val js = requireView().findViewById<TextView>(R.id.js)
            js.text = if (it.jishen.isBlank()) "无" else it.jishen
            val xs = requireView().findViewById<TextView>(R.id.xs)
            xs.text = if (it.xiongshen.isBlank()) "无" else it.xiongshen


        })
        viewModel.almanacTimeLiveEvent.observe(this, {
            timeMatterAdapter.setList(it)
            // Uses the calendar's time of day, which the day buttons never change, and maps the
            // hour through ChineseHourHelper.shichenIndex to an adapter position.
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val index = ChineseHourHelper.shichenIndex(hour)
            // The scroll runs 500 ms after setList; if the view has been destroyed by then,
            // requireView throws IllegalStateException.
            postDelayed({
                val timeRecycler = requireView().findViewById<RecyclerView>(R.id.time_recycler)
                timeRecycler.smoothScrollToPosition(index)
            }, 500)

        })


    }

    override fun initData() {
    }

    override fun initListener() {
        val forward = requireView().findViewById<AppCompatImageView>(R.id.forward)
        forward.setOnClickListener {
            // The forward button steps back one day. Calendar is lenient by default, so on Jan 1 a
            // DAY_OF_YEAR of 0 normalizes to Dec 31 of the previous year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1 // January is 0
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            // Calendar.MONTH is zero-based, so March 5, 2024 gives month 2+1=3 and the date
            // "2024-03-05".
            viewModel.fetchAlmanac(date = "${year}-${padTwoDigits(month)}-${padTwoDigits(day)}")
            viewModel.fetchAlmanacTime(date = "${year}-${padTwoDigits(month)}-${padTwoDigits(day)}")
        }
        val next = requireView().findViewById<AppCompatImageView>(R.id.next)
        next.setOnClickListener {
            // Stepping past the last day of the year rolls into Jan 1 of the next year under the
            // same lenient normalization.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1 // January is 0
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            viewModel.fetchAlmanac(date = "${year}-${padTwoDigits(month)}-${padTwoDigits(day)}")
            viewModel.fetchAlmanacTime(date = "${year}-${padTwoDigits(month)}-${padTwoDigits(day)}")
        }


        val forwardItem = requireView().findViewById<AppCompatImageView>(R.id.forward_item)
        forwardItem.setOnClickListener {
            val timeRecycler = requireView().findViewById<RecyclerView>(R.id.time_recycler)
            // With 12 items, a first visible index of 0 wraps to 11; any other index moves back by
            // one.
            val index =
                (timeRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // 向前移动一项，到第一项时循环到最后一项
            val position = if (index == 0) timeMatterAdapter.itemCount - 1 else index - 1
            timeRecycler.smoothScrollToPosition(position)
        }

        val next_item = requireView().findViewById<AppCompatImageView>(R.id.next_item)
        next_item.setOnClickListener {
            val timeRecycler = requireView().findViewById<RecyclerView>(R.id.time_recycler)
            // With 12 items, index 11 wraps to 0; any other index moves forward by one.
            val index =
                (timeRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // 向后移动一页，循环回到第一页
            val position = if (index == timeMatterAdapter.itemCount - 1) 0 else index + 1
            timeRecycler.smoothScrollToPosition(position)
        }
    }


    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)


        val timeRecycler = requireView().findViewById<RecyclerView>(R.id.time_recycler)
        // 配置水平滚动的LayoutManager
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        timeRecycler.layoutManager = layoutManager
        timeMatterAdapter = TimeMatterAdapter()
        timeRecycler.adapter = timeMatterAdapter

        // Snaps scrolling to single items, so the first visible position the item buttons read is
        // the item in view.
        val itemScrollListener = PagerSnapHelper()
        itemScrollListener.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.time_recycler))

    }


    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<WeatherViewModel> {
        return WeatherViewModel::class.java
    }

    override fun getViewModelFactory(): WeatherModelFactory {
        // The !! throws NullPointerException if getOrCreateInstance returns null.
        return WeatherModelFactory.getOrCreateInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
