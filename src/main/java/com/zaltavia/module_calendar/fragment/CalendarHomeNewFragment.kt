/*
 * Shows a month calendar whose title follows the picked or selected date, without the
 * constellation card of the other home fragment. initView makes the status bar transparent, builds
 * a date picker whose choice scrolls the calendar, and writes the current year and month into the
 * title. initListener opens the picker from the title and rewrites the title each time a day is
 * selected. Views are looked up through requireView on every use, so these calls need the
 * fragment's view to exist.
 */
package com.zaltavia.module_calendar.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.haibin.calendarview.CalendarView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.mvvm.factory.HomeModelFactory
import com.zaltavia.module_calendar.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.PickerUtils
import com.zaltavia.utils.StatusBarUtils
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar
import java.util.Date

class CalendarHomeNewFragment() : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): CalendarHomeNewFragment {
            return CalendarHomeNewFragment()
        }
    }

    // 选择日能的工具类
    var pickerUtils: PickerUtils? = null


    override fun getLayoutId(): Int {
        return R.layout.calendar_fragment_home_new
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)

        // Must be set before the title click in initListener, which uses it with !!.
        pickerUtils = PickerUtils(activity)

        //第一步：拿到工具类，设置时间并回调,选择时间
        pickerUtils!!.initCalendarViewPickerView("选择日期", object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // MONTH in java.util.Calendar is 0-based, so 1 is added: a date in December gives
                // 11 and scrolls to month 12.
                requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(
                    DateUtils.dataToCalendar(date).get(Calendar.YEAR),
                    DateUtils.dataToCalendar(date).get(Calendar.MONTH) + 1,
                    DateUtils.dataToCalendar(date).get(Calendar.DAY_OF_MONTH)
                )
            }
        })

        // Joins curYear, 年, curMonth and 月; when June is current, the month part reads 6月.
        requireView().findViewById<TextView>(R.id.title_calendar).text =
            requireView().findViewById<CalendarView>(R.id.calendarView).curYear.toString() + "年" + requireView().findViewById<CalendarView>(
                R.id.calendarView
            ).curMonth + "月"
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.title_calendar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pickerUtils!!.showTimerPickerView()
            }
        })

        //第二步 ：拿到日历控件，来达到手动选择日期
        requireView().findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                // calendar is asserted non-null; isClick is ignored, so the title is rewritten
                // whatever caused the selection.
                override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                    requireView().findViewById<TextView>(R.id.title_calendar).text =
                        java.lang.StringBuilder().append(calendar!!.year).append("年").append(calendar.month).append("月")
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
        // Same factory lookup as the other home fragment, with the !! throwing if getInstance
        // returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
