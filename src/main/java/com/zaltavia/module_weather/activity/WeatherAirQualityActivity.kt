/*
 * Shows the current air quality of one stored city. initView reads the "cities" list from the
 * "city_manager" preferences and picks the city marked as selected, or else the first city. It
 * then builds a two-column grid and asks WeatherViewModel for that city's air data. The observer
 * set up in initData takes each airNowLiveEvent emission and draws the index and category on the
 * AirQualityView. It also fills the grid with six pollutant rows.
 */
package com.zaltavia.module_weather.activity

import android.content.SharedPreferences
import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.WeatherAirQualityAdapter
import com.zaltavia.module_weather.data.AirQualityData
import com.zaltavia.module_weather.data.WeatherData
import com.zaltavia.module_weather.view.AirQualityView
import com.zaltavia.module_weather.vm.WeatherViewModel
import com.zaltavia.module_weather.vm.factory.WeatherModelFactory
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleWeather/WeatherAirQualityActivity", name = "空气质量")
class WeatherAirQualityActivity : BaseMvvmActivity<ViewDataBinding, WeatherViewModel>() {


    /**
     * Stays null when no cities are stored, and then no data is fetched.
     */
    private var selectedCity: WeatherData? = null
    private lateinit var preferences: SharedPreferences
    /**
     * Created in initView, before the fetch that leads the observer to fill it.
     */
    private lateinit var airQualityAdapter: WeatherAirQualityAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_air_quality
    }

    override fun initViewObservable() {


    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelFactory(): WeatherModelFactory {
        return WeatherModelFactory.getOrCreateInstance(application)!!
    }

    override fun getViewModelClass(): Class<WeatherViewModel> {
        return WeatherViewModel::class.java
    }

    override fun initData() {

        // Bound to this activity's lifecycle; it runs on every emission and redraws the gauge and
        // the rows each time.
        viewModel.airNowLiveEvent.observe(this, Observer {
            findViewById<AirQualityView>(R.id.air).run {
                // The index is converted to Int for the gauge, and the category text is shown as
                // the level.
                setAirQuality(it.aqi.toInt())
                setAirLevel(it.category)
                // The colours are fixed grey and white whatever the level; invalidate forces the
                // new values to be drawn.
                setAirBgColor(Color.parseColor("#999999"))
                setAirColor(Color.WHITE)
                invalidate()
            }
            // A fresh list is built each time, and setList replaces the rows. The order is PM2.5,
            // PM10, NO2, SO2, CO and O3, which gives three rows in the two-column grid.
            val dataArray = mutableListOf<AirQualityData>()
            dataArray.add(
                    AirQualityData(
                            desc = "入肺颗粒物",
                            type = "PM2.5",
                            value = it.pm2p5
                    )
            )
            dataArray.add(
                    AirQualityData(
                            desc = "可吸入颗粒物",
                            type = "PM10",
                            value = it.pm10
                    )
            )
            dataArray.add(
                    AirQualityData(
                            desc = "二氧化氮",
                            type = "NO2",
                            value = it.no2
                    )
            )
            dataArray.add(
                    AirQualityData(
                            desc = "二氧化硫",
                            type = "SO2",
                            value = it.so2
                    )
            )
            dataArray.add(
                    AirQualityData(
                            desc = "一氧化碳",
                            type = "CO",
                            value = it.co
                    )
            )
            dataArray.add(
                    AirQualityData(
                            desc = "臭氧",
                            type = "O3",
                            value = it.o3
                    )
            )
            airQualityAdapter.setList(dataArray)
        })
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.back).run {
            setOnClickListener {
                finish()
            }
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        preferences = getSharedPreferences("city_manager", MODE_PRIVATE)
        val cities = preferences.getString("cities", "{}") ?: "{}"
        val cityArray = GsonUtil.GsonToList(cities, WeatherData::class.java)
        // Keeps the last city marked selected; if the second and third entries are both marked,
        // the third wins.
        cityArray.forEach {
            if (it.selected) {
                selectedCity = it
            }
        }
        // With nothing marked, the first stored city is used, so a single stored city is always
        // shown.
        if (selectedCity == null && cityArray.size > 0) {
            selectedCity = cityArray[0]
        }
        findViewById<RecyclerView>(R.id.air_recycler).run {
            // Two columns, matching the pairs of pollutant cells.
            layoutManager = GridLayoutManager(this@WeatherAirQualityActivity, 2)
            airQualityAdapter = WeatherAirQualityAdapter()
            adapter = airQualityAdapter
        }
        // The base class runs initData before initView, so the air of the chosen city is asked
        // for here, once selectedCity is known; with no stored cities nothing is fetched.
        selectedCity?.id?.let {
            viewModel.fetchAirNow(it)
        }
    }

}
