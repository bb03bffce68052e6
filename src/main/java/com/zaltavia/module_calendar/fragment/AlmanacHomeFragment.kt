/*
 * Shows the almanac details and list entries for one selected day, and lets the user step a day
 * back or forward. initView sets calendar to today, derives selectedDate, shows the constellation
 * and attaches the list adapter. initData observes the view model's two results and copies them
 * into the views and adapter. Each arrow click shifts calendar, reformats selectedDate, updates
 * the labels and calls loadData, which asks the view model for both results for that date.
 * calendar must be set in initView before selectedConstellation or either click handler runs.
 */
package com.zaltavia.module_calendar.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.adapter.TimeAYJdapter
import com.zaltavia.module_calendar.data.ConstellationDateData
import com.zaltavia.module_calendar.mvvm.factory.HomeModelFactory
import com.zaltavia.module_calendar.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DateUtils
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.file.AssetUtils

import kotlinx.android.synthetic.main.almanac_fragment_home.*

import java.text.SimpleDateFormat
import java.util.Calendar

class AlmanacHomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    /**
     * Starts empty; each almanacScResult emission replaces its whole list.
     */
    val adapter = TimeAYJdapter(mutableListOf())
    /**
     * Holds the date string passed to both view model loads; it stays empty until initView formats
     * it.
     */
    var selectedDate = "";
    var calendar: Calendar? = null

    override fun getLayoutId(): Int {
        return R.layout.almanac_fragment_home
    }

    override fun loadData() {
        viewModel.loadShowapiAlmanac(selectedDate)
        viewModel.loadAlmanacSc(selectedDate)
    }

    override fun initData() {
        viewModel.showapiResBody.observe(this, {
            tv_describe.text = it.nongli
            tv_yi.text = it.yi
            tv_ji.text = it.ji
            // The value is split on single spaces, and only the first two pieces are shown; for "A
            // B" the views get "A" and "B".
            val split = it.pzbj.split(' ')
            tv_pzbj_1.text = split[0]
            tv_pzbj_2.text = split[1]
            tv_wuxing.text = it.sheng12
            tv_chongsa.text = it.chongsha
            tv_jsyq.text = it.jsyq
            tv_xiongsheng.text = it.tszf
        })
        viewModel.almanacScResult.observe(this, {
            adapter.setList(it)
        })
    }


    // Read from the asset file again on every access
    private val constellations: List<ConstellationDateData>
        get() = GsonUtil.GsonToList(AssetUtils.getJson("constellation.json"), ConstellationDateData::class.java)!!

    /** Constellation whose date range contains the selected day. */
    private fun selectedConstellation(): String? = constellations.find {
        // The "M.d" pattern has no year, so every parsed date lands in the same default year and
        // compares by month and day alone.
        val sdf = SimpleDateFormat("M.d");
        val startDate = sdf.parse(it.time.split('~')[0]);
        val endDate = sdf.parse(it.time.split('~')[1]);
        // Calendar.MONTH is zero-based, hence plus(1); January 5 becomes "1.5".
        val date = sdf.parse(calendar?.get(Calendar.MONTH)?.plus(1)!!.toString() + "." + calendar?.get(Calendar.DATE)!!)
        date >= startDate && date <= endDate || endDate < startDate && (date >= startDate || date <= endDate) // 摩羯座 12.22~1.19 spans the new year
    }?.name

    override fun initListener() {
        imgLeft.setOnClickListener {
            // Adding to DAY_OF_YEAR rolls over month and year ends, so stepping back from January
            // 1 gives December 31 of the prior year.
            calendar?.add(Calendar.DAY_OF_YEAR, -1)
            selectedDate = DateUtils.formatDate(calendar?.time, DateUtils.FormatType.yyyyMMdd1)
            tv_time.setText(selectedDate)
            tv_title.setText(selectedConstellation())

            loadData()

        }

        imgRight.setOnClickListener {
            calendar?.add(Calendar.DAY_OF_YEAR, +1)
            selectedDate = DateUtils.formatDate(calendar?.time, DateUtils.FormatType.yyyyMMdd1)

            tv_title.setText(selectedConstellation())
            tv_time.setText(selectedDate)
            loadData()
        }
    }


    override fun initView() {
        calendar = Calendar.getInstance()
        selectedDate = DateUtils.formatDate(calendar?.time, DateUtils.FormatType.yyyyMMdd1)
        tv_time.setText(DateUtils.formatDate(calendar?.time, DateUtils.FormatType.yyyyMMdd))
        tv_title.setText(selectedConstellation())

        mRecyclerViewYiJi.layoutManager = LinearLayoutManager(activity)
        mRecyclerViewYiJi.adapter = adapter
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory is obtained with the application, not the activity, as its context.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }


    override fun getBindingVariableId(): Int {
        return 0
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        @JvmStatic
        fun newInstance() = AlmanacHomeFragment()
    }
}
