/*
 * Lets the user manage a saved list of cities, kept as one JSON string under "cities" in the
 * private "city_manager" preferences. initView loads the list, gives the adapter a delete callback
 * and a select callback, and requests current weather for each city. Weather replies arrive
 * through nowLiveEvent and fill in each row's temperature and weather text. Picking a city marks
 * it selected, saves the list, and returns its id, address and isLocation as the activity result.
 * New cities come back from the add-city route through onActivityResult and are appended only when
 * their id is new.
 */
package com.zaltavia.module_weather.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ActivityNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.WeatherCityManagerAdapter
import com.zaltavia.module_weather.data.WeatherData
import com.zaltavia.module_weather.vm.WeatherViewModel
import com.zaltavia.module_weather.vm.factory.WeatherModelFactory
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleWeather/WeatherCityManagerActivity", name = "管理城市")
class WeatherCityManagerActivity : BaseMvvmActivity<ViewDataBinding, WeatherViewModel>() {
    /**
     * In-memory copy of the saved list. Every change rewrites the whole JSON string, and the
     * selected flag marks the city handed back to the caller.
     */
    private val cities = mutableListOf<WeatherData>()
    private lateinit var cityAdapter: WeatherCityManagerAdapter
    private lateinit var prefs: SharedPreferences
    override fun getLayoutId(): Int = R.layout.activity_weather_city_manage

    override fun isImmersive(): Boolean = false

    override fun getViewModelClass(): Class<WeatherViewModel> = WeatherViewModel::class.java

    override fun getViewModelFactory(): WeatherModelFactory {
        val application = application
        // The !! turns a null factory into an exception here rather than later.
        return WeatherModelFactory.getOrCreateInstance(application)!!
    }

    override fun getBindingVariableId(): Int = 0

    override fun initData() {
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            // With [A, B] and nothing selected, going back marks A selected, saves the list and
            // returns A. If a city is already selected, or the list is empty, it just finishes
            // without setting a result.
            val selectedCity = cities.filter {
                it.selected
            }
            // Fall back to the first city when none is selected
            if (selectedCity.isEmpty() && cities.size > 0) {
                cities[0].selected = true
                prefs.edit().putString("cities", GsonUtil.GsonString(cities)).apply()
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("id", cities[0].id)
                    putExtra("address", cities[0].address)
                    putExtra("isLocation", cities[0].isLocation)
                })
            }
            finish()
        }

        findViewById<TextView>(R.id.edit).setOnClickListener {
            // Delete is visible only in edit mode and add only outside it, so the two actions
            // never show together.
            cityAdapter.editMode = !cityAdapter.editMode
            findViewById<TextView>(R.id.delete).visibility = if (cityAdapter.editMode) View.VISIBLE else View.GONE
            findViewById<AppCompatImageView>(R.id.add).visibility = if (cityAdapter.editMode) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.edit).text = if (cityAdapter.editMode) "完成" else "编辑"
        }

        findViewById<AppCompatImageView>(R.id.add).setOnClickListener {
            // The chosen city comes back through onActivityResult.
            ActivityNavigator.openRouteForResult(this, "/moduleWeather/WeatherAddCityActivity")
        }

        findViewById<TextView>(R.id.delete).setOnClickListener {
            // The list and the preferences change only if the adapter calls the delete callback
            // set in initView.
            cityAdapter.deleteSelected()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)

        prefs = getSharedPreferences("city_manager", MODE_PRIVATE)
        // A null read falls back to the same "{}" default.
        GsonUtil.GsonToList(prefs.getString("cities", "{}") ?: "{}", WeatherData::class.java).let {
            cities.addAll(it)
        }

        findViewById<RecyclerView>(R.id.cities).layoutManager = LinearLayoutManager(this)
        // The adapter starts empty and is filled by setList below. The first lambda handles
        // removal; the second handles picking a city.
        cityAdapter = WeatherCityManagerAdapter(mutableListOf(), {
            cities.remove(it)
            prefs.edit().putString("cities", GsonUtil.GsonString(cities)).apply()
        }, {
            // Picking B in [A(selected), B] leaves A unselected and B selected, because each flag
            // is recomputed by id.
            cities.forEach { city ->
                city.selected = city.id == it.id
            }
            prefs.edit().putString("cities", GsonUtil.GsonString(cities)).apply()
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("id", it.id)
                putExtra("address", it.address)
                putExtra("isLocation", it.isLocation)
            })
            finish()
        })
        findViewById<RecyclerView>(R.id.cities).adapter = cityAdapter

        cityAdapter.setList(cities)

        // One request per city; replies are handled in initViewObservable.
        for (city in cities) {
            viewModel.fetchWeatherNowWithIcon(city.id)
        }

        findViewById<TextView>(R.id.delete).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.delete).visibility = if (cityAdapter.editMode) View.VISIBLE else View.GONE
        findViewById<AppCompatImageView>(R.id.add).visibility = if (cityAdapter.editMode) View.GONE else View.VISIBLE
    }

    override fun initViewObservable() {
        viewModel.nowLiveEvent.observe(this, Observer {
            for (city in cities) {
                // Every city whose id matches the reply is updated, then all rows are redrawn
                // rather than one.
                if (city.id == it.icon) {
                    // A temp of "23" displays as "23°".
                    city.temperature = "${it.temp}°"
                    city.weather = it.text
                }
            }
            cityAdapter.notifyItemRangeChanged(0, cities.size)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras become empty strings, which are then checked and stored like any
            // other id.
            val id = data.getStringExtra("id") ?: ""
            val address = data.getStringExtra("address") ?: ""
            val isLocation = data.getBooleanExtra("isLocation", false)
            var isExistent = false
            // Ids are unique, so re-adding an existing city changes nothing and fetches nothing.
            cities.forEach {
                if (it.id == id) isExistent = true
            }
            if (!isExistent) {
                cities.add(WeatherData(id, address, isLocation = isLocation))
                prefs.edit().putString("cities", GsonUtil.GsonString(cities)).apply()
                cityAdapter.setList(cities)
                cityAdapter.notifyItemRangeChanged(0, cityAdapter.itemCount)
                // Only the new city is fetched; the others keep their loaded weather.
                viewModel.fetchWeatherNowWithIcon(id)
            }
        }
    }
}
