/*
 * Shows a month calendar next to a daily horoscope card for one constellation, chosen from a list
 * read from the asset file constellation.json. initView builds a date picker whose choice scrolls
 * the calendar, fills in the month title and today's date, and draws the first card. initListener
 * connects the title to the picker, the two arrows to stepping through constellations, and
 * calendar selection to the title. The card's entry is tracked by selectedIndex; refreshContent
 * reloads the list and writes that entry's fields into the views, and onLazyVisible picks the
 * header text from a saved preference.
 */
package com.zaltavia.module_calendar.fragment

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.haibin.calendarview.CalendarView
import com.willy.ratingbar.ScaleRatingBar
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.data.ConstellationDateData
import com.zaltavia.module_calendar.mvvm.factory.HomeModelFactory
import com.zaltavia.module_calendar.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DateUtils
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.PickerUtils
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import kotlinx.android.synthetic.main.calendar_fragment_home.*
import java.util.Calendar
import java.util.Date

class CalendarHomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    // 选择日能的工具类
    var pickerUtils: PickerUtils? = null
    /**
     * Position of the entry shown on the card; the arrow listeners keep it between 0 and size - 1
     * by wrapping at both ends.
     */
    var selectedIndex = 0
    /**
     * Null until the first refreshContent call, which replaces it with a freshly parsed list each
     * time.
     */
    var constellationData: List<ConstellationDateData>? = null

    /**
     * Parses the asset JSON into a list; a null parse result throws here because of the !!
     * assertion.
     */
    private fun loadConstellations(): List<ConstellationDateData> {
        val json = AssetUtils.getJson("constellation.json")
        return GsonUtil.GsonToList(json, ConstellationDateData::class.java)!!
    }

    companion object {
        @JvmStatic
        fun newInstance(): CalendarHomeFragment {
            return CalendarHomeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.calendar_fragment_home
    }

    override fun initView() {
        // Created here so the title click in initListener, which uses it with !!, finds it set.
        pickerUtils = PickerUtils(activity)

        //第一步：拿到工具类，设置时间并回调,选择时间
        pickerUtils!!.initCalendarViewPickerView("选择日期", object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // Calendar.MONTH counts from 0, so 1 is added for the calendar view: a date in
                // March gives 2 and scrolls to month 3. Each argument converts the date again.
                calendarView.scrollToCalendar(
                    DateUtils.dataToCalendar(date).get(Calendar.YEAR),
                    DateUtils.dataToCalendar(date).get(Calendar.MONTH) + 1,
                    DateUtils.dataToCalendar(date).get(Calendar.DAY_OF_MONTH)
                )
            }
        })


        // Title is the year, 年, the month and 月, taken from the calendar's current date; the
        // calendar select listener later overwrites it.
        title_calendar.text =
            java.lang.StringBuilder().append(calendarView.curYear).append("年").append(calendarView.curMonth).append("月")

        //设置时间
        tv_today_time.text =
            java.lang.StringBuilder().append(calendarView.curYear).append(".").append(calendarView.curMonth).append(".")
                .append(calendarView.curDay)

        // First draw of the card; since selectedIndex starts at 0, the first entry of the list is
        // shown.
        refreshContent()
    }


    override fun initListener() {
        title_calendar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pickerUtils!!.showTimerPickerView()
            }
        })

        tv_constellation.setOnClickListener(AlmanacClickListener.instance)

        // 向前切换星座，越过第一个时回到最后一个
        imgLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Stepping left from the first entry wraps to the last: with 12 entries, index 0
                // becomes -1 and then 11. Relies on constellationData already being loaded.
                selectedIndex--
                if (selectedIndex < 0) {
                    selectedIndex = constellationData?.size!! - 1
                }
                refreshContent()
            }
        })
        // 向后切换星座，越过最后一个时回到第一个
        imgRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Stepping right past the last entry wraps to the first: with 12 entries, index 11
                // becomes 12 and then 0.
                selectedIndex++
                if (selectedIndex > constellationData?.size!! - 1) {
                    selectedIndex = 0
                }
                refreshContent()
            }
        })

        //第二步 ：拿到日历控件，来达到手动选择日期
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            // Only the title follows the selected day; the constellation card does not change with
            // the date, and isClick is not checked.
            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                title_calendar.text =
                    StringBuilder().append(calendar!!.year).append("年").append(calendar!!.month)
                        .append("月")

            }

            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

            }
        })
    }

    override fun initData() {


    }


    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory comes from getInstance with the application, and the !! throws if it returns
        // null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }


    /**
     * The preference defaults to true when unset, which gives the daily recommendation header;
     * otherwise the daily constellation header is shown.
     */
    override fun onLazyVisible(viewDestroyed: Boolean?) {
        super.onLazyVisible(viewDestroyed)
        //第一步：设置fragment标题
        val is_recommend1 = SPUtils.getInstance().get("is_recommend1", true) as Boolean
        if (is_recommend1) {
            requireView().findViewById<TextView>(R.id.tv_title1).text = "每日推荐"
        } else {
            requireView().findViewById<TextView>(R.id.tv_title1).text = "每日星座"
        }
    }


    /**
     * Reads the list again from assets on every call, then copies the fields of the entry at
     * selectedIndex into the card; an index outside the list throws.
     */
    fun refreshContent() {
        constellationData = loadConstellations()
        requireView().findViewById<TextView>(R.id.tv_constellation).text =
            constellationData!![selectedIndex].name
        requireView().findViewById<TextView>(R.id.tv_time).text =
            constellationData!![selectedIndex].time
        requireView().findViewById<TextView>(R.id.tv_luck_num).text =
            constellationData!![selectedIndex].lucky_num
        requireView().findViewById<TextView>(R.id.tv_supei_xz).text =
            constellationData!![selectedIndex].fast_match
        requireView().findViewById<TextView>(R.id.tv_luck_color).text =
            constellationData!![selectedIndex].lucky_color

        // num1 to num4 map, in order, to the synthesize, love, properties and wealth rating bars,
        // each converted to a float.
        requireView().findViewById<ScaleRatingBar>(R.id.ratingBar_synthesize).rating =
            constellationData!![selectedIndex].num1.toFloat()
        requireView().findViewById<ScaleRatingBar>(R.id.ratingBar_love).rating =
            constellationData!![selectedIndex].num2.toFloat()
        requireView().findViewById<ScaleRatingBar>(R.id.ratingBar_properties).rating =
            constellationData!![selectedIndex].num3.toFloat()
        requireView().findViewById<ScaleRatingBar>(R.id.ratingBar_wealth).rating =
            constellationData!![selectedIndex].num4.toFloat()

        // Long text description for the selected constellation, shown under the ratings.
        requireView().findViewById<TextView>(R.id.tv_comprehensive_luck).text =
            constellationData!![selectedIndex].desc
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
