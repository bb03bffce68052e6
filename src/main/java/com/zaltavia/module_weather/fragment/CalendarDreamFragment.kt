/*
 * Shows a fixed grid of dream categories, three per row, and opens the route
 * /moduleWeather/CalendarDreamActivity for the one tapped. initView builds the grid and an adapter
 * with a click callback. loadData then fills the adapter with eight icon-and-title entries, so it
 * relies on initView having run first. WeatherViewModel comes from the shared factory but is not
 * read here.
 */
package com.zaltavia.module_weather.fragment

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.CalendarDreamAdapter
import com.zaltavia.module_weather.data.DreamTypeData
import com.zaltavia.module_weather.vm.WeatherViewModel
import com.zaltavia.module_weather.vm.factory.WeatherModelFactory
import com.zaltavia.utils.StatusBarUtils
import app.navigation.ActivityNavigator
import java.util.ArrayList

class CalendarDreamFragment : BaseMvvmFragment<ViewDataBinding, WeatherViewModel>() {


    private lateinit var calendarDreamAdapter: CalendarDreamAdapter


    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_dream
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // 添加数据
        val items = ArrayList<DreamTypeData>()
        // List order is display order: with 3 columns, the 8 entries form rows of 3, 3 and 2.
        items.add(DreamTypeData(R.drawable.calendar_dream_st, "身体类"))
        items.add(DreamTypeData(R.drawable.calendar_dream_qg, "情感类"))
        items.add(DreamTypeData(R.drawable.calendar_dream_jz, "建筑类"))
        items.add(DreamTypeData(R.drawable.calendar_dream_zw, "植物类"))
        items.add(DreamTypeData(R.drawable.calendar_dream_dw, "动物类"))
        items.add(DreamTypeData(R.drawable.calendar_dream_wp, "物品类"))
        items.add(DreamTypeData(R.drawable.calendar_dream_zr, "自然类"))
        items.add(DreamTypeData(R.drawable.calendar_dream_sh, "生活类"))
        // calendarDreamAdapter is lateinit and set in initView; reaching this line before initView
        // throws UninitializedPropertyAccessException.
        calendarDreamAdapter.setList(items)

    }

    override fun initData() {
    }

    override fun initListener() {
    }


    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        val contents = requireView().findViewById<RecyclerView>(R.id.content)
        contents.layoutManager = GridLayoutManager(requireActivity(), 3)
        // The adapter calls result with an itemId, which goes unchanged to ActivityNavigator
        // together with the route path.
        calendarDreamAdapter = CalendarDreamAdapter(
            result = { itemId ->
                ActivityNavigator.openRouteWithIntsForResult(
                    requireActivity(), "/moduleWeather/CalendarDreamActivity", itemId
                )
            }
        )
        contents.adapter = calendarDreamAdapter


    }


    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<WeatherViewModel> {
        return WeatherViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if getOrCreateInstance returns null.
        return WeatherModelFactory.getOrCreateInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
