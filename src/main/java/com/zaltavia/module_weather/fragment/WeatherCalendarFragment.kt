/*
 * Shows a calendar beside an air-quality panel for one city taken from the saved city list.
 * initView reads the "cities" JSON from the "city_manager" preferences and chooses the city. It
 * also builds the three-column pollutant grid and adapter, and wires the calendar listeners.
 * loadData observes airNowLiveEvent, and each emission redraws the AQI gauge and replaces the
 * grid's six pollutant rows. Fetches start in onLazyVisible and whenever a date is picked, and
 * both only run when a city was found. The observer writes to airAdapter, so initView must have
 * created it before the first emission.
 */
package com.zaltavia.module_weather.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.qweather.sdk.bean.air.AirNowBean
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.WeatherAirAdapter
import com.zaltavia.module_weather.data.AirQualityData
import com.zaltavia.module_weather.data.WeatherData
import com.zaltavia.module_weather.view.AirQualityView
import com.zaltavia.module_weather.vm.WeatherViewModel
import com.zaltavia.module_weather.vm.factory.WeatherModelFactory
import com.zaltavia.utils.StatusBarUtils
import app.navigation.ActivityNavigator

/**
 * 天气信息
 */
class WeatherCalendarFragment : BaseMvvmFragment<ViewDataBinding, WeatherViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather_calendar
    }

    override fun getViewModelClass(): Class<WeatherViewModel> {
        return WeatherViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        WeatherModelFactory.getInstance(requireActivity().application)!!

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        viewModel.airNowLiveEvent.observe(this, Observer<AirNowBean.NowBean> {
            // The gauge gets the aqi string parsed to an Int plus the category text, and
            // invalidate then forces it to redraw with the new values.
            requireView().findViewById<AirQualityView>(R.id.air).setAirQuality(it.aqi.toInt())
            requireView().findViewById<AirQualityView>(R.id.air).setAirLevel(it.category)

            requireView().findViewById<AirQualityView>(R.id.air).invalidate()

            // Builds six rows in a fixed order with an empty first field. In the three-column grid
            // they fill two rows: PM2.5, PM10 and NO2, then SO2, CO and O3.
            val list = mutableListOf<AirQualityData>()
            list.add(AirQualityData("","PM2.5",it.pm2p5))
            list.add(AirQualityData("","PM10",it.pm10))
            list.add(AirQualityData("","NO2",it.no2))
            list.add(AirQualityData("","SO2",it.so2))
            list.add(AirQualityData("","CO",it.co))
            list.add(AirQualityData("","O3",it.o3))
            airAdapter.setList(list)
        })
    }

    override fun initData() {
    }


    /**
     * Fetches air data again each time the fragment becomes visible. Nothing is requested when no
     * saved city exists.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        selectedCity?.let {
            viewModel.fetchAirNow(it.id)
        }
    }

    override fun getBindingVariableId(): Int {
        return 0
    }
    /**
     * Stays null when the saved list is empty, and every fetch is skipped in that case.
     */
    private var selectedCity: WeatherData? = null
    private lateinit var cityPrefs: SharedPreferences
    override fun initListener() {
        // Tapping anywhere in the air-quality panel opens the air-quality screen by its route.
        requireView().findViewById<ConstraintLayout>(R.id.air_quality_layout).setOnClickListener {
            ActivityNavigator.openRouteForResult(requireActivity(), "/moduleWeather/WeatherAirQualityActivity"
            )
        }
    }

    private lateinit var airAdapter: WeatherAirAdapter

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)

        cityPrefs =
            requireActivity().getSharedPreferences("city_manager", Context.MODE_PRIVATE)
        // Falls back to "{}" when the key is missing or its value is null.
        val json = cityPrefs.getString("cities", "{}") ?: "{}"
        val data = GsonUtil.GsonToList(json, WeatherData::class.java)
        // When several cities are flagged selected, the last one in the list wins, because each
        // match overwrites the previous one.
        data.forEach {
            if (it.selected)
                selectedCity = it
        }
        // With no city flagged, the first saved city is used. An empty list leaves selectedCity
        // null.
        if (selectedCity == null && data.size > 0) {
            selectedCity = data[0]
        }
        // Fake bold makes the title and air-quality labels look bold without needing a bold font.
        requireView().findViewById<TextView>(R.id.title).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.air_quality).paint.isFakeBoldText = true
        // Keeps the title's "year年month月" text in step as the user pages between months.
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month ->
            requireView().findViewById<TextView>(R.id.title).text = "${year}年${month}月"
        }
        // Opens the calendar on today's date.
        requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(
            requireView().findViewById<CalendarView>(R.id.calendarView).curYear,
            requireView().findViewById<CalendarView>(R.id.calendarView).curMonth,
            requireView().findViewById<CalendarView>(R.id.calendarView).curDay
        )
        // Picking any date triggers a new fetch of current air data for the chosen city. The
        // picked date is not passed to the request, and out-of-range picks are ignored.
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                selectedCity?.let {
                    viewModel.fetchAirNow(it.id)
                }
            }

        })
        requireView().findViewById<TextView>(R.id.title).text =
            "${requireView().findViewById<CalendarView>(R.id.calendarView).curYear}年${requireView().findViewById<CalendarView>(R.id.calendarView).curMonth}月"
        // Three spans per row lay the six pollutant rows out as a two-by-three grid.
        requireView().findViewById<RecyclerView>(R.id.air_recycler).layoutManager = GridLayoutManager(requireActivity(),3)
        airAdapter = WeatherAirAdapter()
        requireView().findViewById<RecyclerView>(R.id.air_recycler).adapter = airAdapter
    }


}
