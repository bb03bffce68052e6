/*
 * Shows the weather for one saved city. initView reads the city list from the "city_manager"
 * preferences, picks the selected entry (or else the first one), and wires three RecyclerViews to
 * their adapters. loadData then asks the view model for current, hourly, seven-day and life-index
 * data for that city's id, and observes four live events that fill the views. The add button opens
 * the city manager or the add-city screen for a result, and onActivityResult swaps in the returned
 * city and requests all four data sets again. The current and hourly observers share hourlyList,
 * so the current conditions come first, followed by the forecast hours.
 */
package com.zaltavia.module_weather.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ActivityNavigator
import com.qweather.sdk.bean.weather.WeatherHourlyBean
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.WeatherHourlyAdapter
import com.zaltavia.module_weather.adapter.WeatherLifeIndexAdapter
import com.zaltavia.module_weather.adapter.WeatherWeekAdapter
import com.zaltavia.module_weather.data.WeatherData
import com.zaltavia.module_weather.vm.WeatherViewModel
import com.zaltavia.module_weather.vm.factory.WeatherModelFactory
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils

class WeatherHomeFragment : BaseMvvmFragment<ViewDataBinding, WeatherViewModel>() {

    /**
     * Stays null when no city is saved. loadData then hides the weather views, and the add button
     * goes to the add-city screen instead of the city manager.
     */
    private var currentWeather: WeatherData? = null
    private lateinit var preferences: SharedPreferences
    private val hourlyAdapter = WeatherHourlyAdapter()
    private val weekAdapter = WeatherWeekAdapter()
    private val lifeIndexAdapter = WeatherLifeIndexAdapter()

    //存放每个小时的信息（用来处理25小时的数据刷新优化）
    private val hourlyList: MutableList<WeatherHourlyBean.HourlyBean> = mutableListOf()

    override fun initData() {

    }

    /**
     * Shows or hides every view that needs a known city. GONE drops the views from layout instead
     * of leaving blank space.
     */
    private fun setWeatherViewsVisible(visible: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.location).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.temperature_icon).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.centigrade).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.current_weather).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.prediction_daily_layout).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.prediction_week_layout).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.life_index_layout).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun getLayoutId() = R.layout.fragment_weather_home


    /**
     * loadData reads the city that initView chose. With no city, nothing is fetched, but the four
     * observers are still registered, so a later fetch from onActivityResult still reaches the
     * views.
     */
    @SuppressLint("SetTextI18n")
    override fun loadData() {
        currentWeather?.apply {
            requireView().findViewById<TextView>(R.id.address).text = address
            requireView().findViewById<AppCompatImageView>(R.id.location).visibility =
                if (isLocation) View.VISIBLE else View.GONE

            //获取当前实时天气
            viewModel.fetchWeatherNow(id)
            //获取逐小时24小时数据
            viewModel.fetchWeather24Hourly(id)
            //获取7日天气
            viewModel.fetchWeather7Day(id)
            //获取生活指数
            viewModel.fetchIndices(id)
        } ?: run {
            setWeatherViewsVisible(false)
        }

        //实时天气监听
        viewModel.nowLiveEvent.observe(this, {
            // obsTime is split on "T" and then on "-", so a value shaped like yyyy-MM-ddTHH:mm
            // gives year, month and day at indexes 0 to 2. A date part with fewer than three
            // dash-separated pieces would throw.
            var obTime = it.obsTime.split("T")
            obTime = obTime[0].split("-")
            requireView().findViewById<TextView>(R.id.date).text =
                obTime[0] + "年" + obTime[1] + "月" + obTime[2] + "日"
            requireView().findViewById<TextView>(R.id.temperature).text = it.temp
            requireView().findViewById<TextView>(R.id.weather_type).text = it.text
            requireView().findViewById<AppCompatImageView>(R.id.temperature_icon).setImageResource(
                when {
                    it.text.contains("雷") -> R.drawable.weather_thunder
                    it.text.contains("多云") -> R.drawable.weather_cloudy
                    it.text.contains("晴") -> R.drawable.weather_sunny
                    it.text.contains("阴") -> R.drawable.weather_cloudy_day
                    it.text.contains("雨") -> R.drawable.weather_rain
                    it.text.contains("风") -> R.drawable.weather_wind
                    else -> R.drawable.weather_sunny
                }
            )
            requireView().findViewById<TextView>(R.id.wind_level_text).text =
                it.windScale + "级"
            requireView().findViewById<TextView>(R.id.humidity_text).text =
                it.humidity + "%"
            requireView().findViewById<TextView>(R.id.wind_level).text = it.windDir

            //设置实时天气
            var hourBean = WeatherHourlyBean.HourlyBean()
            hourBean.temp = it.temp
            hourBean.text = it.text
            hourBean.windScale = it.windScale
            hourBean.fxTime = it.obsTime
            // The list holds one current entry plus 24 hourly entries. If current data arrives
            // first: empty gives 1, then the hourly batch makes 25. If hourly data arrives first:
            // 24, then the current entry is inserted at index 0, making 25. On a refresh, a size
            // of 25 is above 24, so the list is cleared before either observer rebuilds it.
            if (hourlyList.size > 24) {
                hourlyList.clear()
            }
            if (hourlyList.size == 0) hourlyList.add(hourBean)
            //有了listSize==0 所以添加=24 而不是=23 也是为了保证不够的话正常显示
            if (hourlyList.size == 24) hourlyList.add(0, hourBean)

            // The adapter gets the same mutable list object each time, so later changes from the
            // other observer are shown after its next setList call.
            hourlyAdapter.setList(hourlyList)
        })

        //24小时天气监听
        viewModel.hourlyLiveEvent.observe(this, { hourlyList ->
            if (this.hourlyList.size > 24) {
                this.hourlyList.clear()
            }
            this.hourlyList.addAll(hourlyList)
            hourlyAdapter.setList(this.hourlyList)
        })

        //日气象监听
        viewModel.dailyLiveEvent.observe(this, { dailyList ->
            requireView().findViewById<TextView>(R.id.high_temperature_text).text =
                dailyList[0].tempMax + "°"
            requireView().findViewById<TextView>(R.id.low_temperature_text).text =
                dailyList[0].tempMin + "°"
            weekAdapter.setList(dailyList)
        })

        //生活指数监听
        viewModel.indicesLiveEvent.observe(this, { indicesList ->
            lifeIndexAdapter.setList(indicesList)
        })
    }

    /**
     * Both routes are opened for result, and the returned city is handled in onActivityResult.
     */
    override fun initListener() {
        requireView().findViewById<AppCompatImageView>(R.id.add).setOnClickListener {
            if (null != currentWeather) {
                ActivityNavigator.openRouteForResult(
                    requireActivity(),
                    "/moduleWeather/WeatherCityManagerActivity"
                )
            } else {
                ActivityNavigator.openRouteWithObjectsForResult(
                    requireActivity(),
                    "/moduleWeather/WeatherAddCityActivity", true
                )
            }
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)

        // Reading happens here only. A city chosen later through onActivityResult is not written
        // back to these preferences by this class.
        preferences = requireActivity().getSharedPreferences("city_manager", Context.MODE_PRIVATE)
        val json = preferences.getString("cities", "{}") ?: "{}"
        val list = GsonUtil.GsonToList(json, WeatherData::class.java)
        // The loop keeps the last entry flagged as selected when several are. When none is
        // flagged, the first saved city is used.
        list.forEach {
            if (it.selected) {
                currentWeather = it
            }
        }
        if (currentWeather == null && list.size > 0) {
            currentWeather = list[0]
        }

        //初始化24小时预测的列表
        requireView().findViewById<RecyclerView>(R.id.daily_recycler).apply {
            // A horizontal strip shows the current entry and the forecast hours side by side.
            this.layoutManager =
                LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            adapter = hourlyAdapter
        }

        //初始化一周天气列表
        requireView().findViewById<RecyclerView>(R.id.week_recycler).apply {
            this.layoutManager = LinearLayoutManager(requireActivity())
            adapter = weekAdapter
        }

        //生活指数
        requireView().findViewById<RecyclerView>(R.id.life_recycler).apply {
            // Life indices are laid out in a grid three columns wide.
            this.layoutManager = GridLayoutManager(requireActivity(), 3)
            adapter = lifeIndexAdapter
        }

        // Setting fake bold on the paint thickens the stroke without needing a bold typeface.
        requireView().findViewById<TextView>(R.id.weather_type).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.wind_level_text).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.high_temperature_text).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.low_temperature_text).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.humidity_text).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.prediction_daily).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.prediction_week).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.life_index).paint.isFakeBoldText = true
    }

    override fun getViewModelClass() = WeatherViewModel::class.java

    override fun getBindingVariableId() = 0

    /**
     * The !! throws if the factory lookup returns null, so this call assumes a factory is always
     * available for the application.
     */
    override fun getViewModelFactory() = WeatherModelFactory.getOrCreateInstance(
        requireActivity().application
    )!!

    /**
     * Acts only on RESULT_OK with data. An empty id hides the weather views but leaves
     * currentWeather unchanged, so the add button still follows the previous city state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && null != data) {
            val id = data.getStringExtra("id") ?: ""
            val address = data.getStringExtra("address") ?: ""
            val isLocation = data.getBooleanExtra("isLocation", false)
            LogUtils.e("onActivityResult", "$id\t$address")
            if (id.isNotEmpty()) {
                // A fresh WeatherData is built from just the id, address and location flag. The
                // observers registered in loadData update the views when the new fetches complete.
                currentWeather = WeatherData(id, address, isLocation = isLocation)
                setWeatherViewsVisible(true)
                //设置标题
                requireView().findViewById<TextView>(R.id.address).text = address
                //设置是否为定位城市
                requireView().findViewById<AppCompatImageView>(R.id.location).visibility =
                    if (currentWeather != null) {
                        if (currentWeather!!.isLocation) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        View.GONE
                    }

                //获取当前实时天气
                viewModel.fetchWeatherNow(id)
                //获取逐小时24小时数据
                viewModel.fetchWeather24Hourly(id)
                //获取7日天气
                viewModel.fetchWeather7Day(id)
                //获取生活指数
                viewModel.fetchIndices(id)
            } else {
                setWeatherViewsVisible(false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
