/*
 * Lets the user add a city to the list stored as JSON under "cities" in the "city_manager"
 * preferences, in one of three ways: tapping a hot city, locating the device, or picking a city on
 * the search screen. initView must run first, because it sets up the location SDK, loads the
 * stored list into cityList and reads the selected flag. Each way checks cityList for an entry
 * with the same id. When there is none, it appends a new WeatherData, rewrites the whole list and
 * closes the screen. The hot-city and location ways set a result only when they add a city, while
 * a search pick always passes its result back.
 */
package com.zaltavia.module_weather.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import app.navigation.ActivityNavigator
import app.weather.shichen.ChineseHourHelper
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.SDKInitializer
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.WeatherHotCityAdapter
import com.zaltavia.module_weather.data.WeatherData
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import io.reactivex.disposables.Disposable

@Route(path = "/moduleWeather/WeatherAddCityActivity", name = "添加城市")
class WeatherAddCityActivity : BaseActivity() {
    /**
     * Configured once in initView and applied to the client again on every requestLocation call.
     */
    private val locationOption = LocationClientOption()
    private lateinit var preferences: SharedPreferences
    /**
     * Copied into the selected field of every city added here; it stays false when the "obj" extra
     * is missing or is not a Boolean.
     */
    private var selectedFlag = false
    /**
     * In-memory copy of the stored list; every add serialises the whole list back, so it must be
     * loaded in initView before any add or stored cities would be overwritten.
     */
    private val cityList: MutableList<WeatherData> = mutableListOf()
    /**
     * Subscription of the permission request, kept so onDestroy can dispose it.
     */
    private var locationDisposable: Disposable? = null
    /**
     * Stays null if construction throws in initView, in which case the safe calls in
     * requestLocation make a location tap do nothing.
     */
    private var locationClient: LocationClient? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_add_city
    }


    override fun initData() {
        // On a tap, a city whose id is already stored just closes the screen without setting a
        // result. For example, tapping id "101010100" twice across two visits adds it only on the
        // first.
        val weatherHotCityAdapter = WeatherHotCityAdapter { weatherData ->
            var isExist = false
            cityList.forEach { city ->
                if (city.id == weatherData.id) {
                    isExist = true
                }
            }
            if (!isExist) {
                val city = WeatherData(weatherData.id, weatherData.address, selected = selectedFlag)
                cityList.add(city)
                // Writes the full list, not just the new entry: with two stored cities, one more
                // tap writes a three-element array.
                preferences.edit().putString("cities", GsonUtil.GsonString(cityList)).apply()
                val intent = Intent().apply {
                    putExtra("id", weatherData.id)
                    putExtra("address", weatherData.address)
                    // Passes the tapped item's own isLocation value back to the caller.
                    putExtra("isLocation", weatherData.isLocation)
                }
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
        findViewById<RecyclerView>(R.id.hot_recycler).run {
            // Four columns, so the twenty hot cities fill five rows.
            layoutManager = GridLayoutManager(this@WeatherAddCityActivity, 4)
            adapter = weatherHotCityAdapter
        }
        // The ids here are what the duplicate check compares against stored entries.
        val cityHot = mutableListOf<WeatherData>()
        cityHot.add(WeatherData("101010100", "北京"))
        cityHot.add(WeatherData("101020100", "上海"))
        cityHot.add(WeatherData("101280101", "广州"))
        cityHot.add(WeatherData("101280601", "深圳"))
        cityHot.add(WeatherData("101270101", "成都"))
        cityHot.add(WeatherData("101210101", "杭州"))
        cityHot.add(WeatherData("101200101", "武汉"))
        cityHot.add(WeatherData("101040100", "重庆"))
        cityHot.add(WeatherData("101250101", "长沙"))
        cityHot.add(WeatherData("101120201", "青岛"))
        cityHot.add(WeatherData("101190101", "南京"))
        cityHot.add(WeatherData("101110101", "西安"))
        cityHot.add(WeatherData("101190401", "苏州"))
        cityHot.add(WeatherData("101070201", "大连"))
        cityHot.add(WeatherData("101180101", "郑州"))
        cityHot.add(WeatherData("101230201", "厦门"))
        cityHot.add(WeatherData("101290101", "昆明"))
        cityHot.add(WeatherData("101050101", "哈尔滨"))
        cityHot.add(WeatherData("101240101", "南昌"))
        cityHot.add(WeatherData("101260101", "贵阳"))
        weatherHotCityAdapter.setList(cityHot)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.search).run {
            setOnClickListener {
                // The picked city comes back through onActivityResult below.
                ActivityNavigator.openRouteForResult(
                        this@WeatherAddCityActivity,
                        "/moduleWeather/WeatherSearchCityActivity"
                )
            }
        }
        findViewById<AppCompatImageView>(R.id.back).run {
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.click_location).run {

            this.setOnClickListener {
                // With the permission already granted the device is located at once; otherwise it
                // is requested first, and a denial leaves the screen unchanged.
                if (ContextCompat.checkSelfPermission(
                                this@WeatherAddCityActivity,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                ) {
                    requestLocation()
                } else {
                    locationDisposable = RxPermissions(this@WeatherAddCityActivity)
                            .request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe {
                                if (it) {
                                    requestLocation()
                                }
                            }
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        // Privacy consent is set before the SDK is initialised and the LocationClient is created.
        LocationClient.setAgreePrivacy(true)
        SDKInitializer.setAgreePrivacy(applicationContext, true)
        // Initialisation failures are only logged, so the screen still opens and the hot-city and
        // search ways keep working.
        try {
            SDKInitializer.setApiKey(ChineseHourHelper.getKeyForPackage())
            SDKInitializer.initialize(applicationContext)
        } catch (e: Exception) {
            Log.e("baidu map init", e.message, e)
        }
        try {
            locationClient = LocationClient(applicationContext)
        } catch (e: Exception) {
            Log.e("LocationClient", e.message, e)
        }
        selectedFlag = intent.getSerializableExtra("obj") as? Boolean ?: false
        preferences = getSharedPreferences("city_manager", MODE_PRIVATE)
        // Loaded into cityList so that all three duplicate checks also see cities stored in
        // earlier sessions.
        val cities = preferences.getString("cities", "{}") ?: "{}"
        val cityArray = GsonUtil.GsonToList(cities, WeatherData::class.java)
        cityList.addAll(cityArray)
        locationOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        locationOption.coorType = "gcj02"
        locationOption.scanSpan = 0
        // Address data is requested so that city and district are filled in for the label and the
        // stored name.
        locationOption.setIsNeedAddress(true)
        locationOption.isOpenGnss = true
        findViewById<TextView>(R.id.hot_city).paint.isFakeBoldText = true
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    private fun requestLocation() {
        // The listener runs on each fix. A fix succeeds only if neither formatted coordinate
        // equals "0.00"; otherwise a toast is shown and the screen stays open.
        locationClient?.locOption = locationOption
        locationClient?.registerLocationListener(object : BDAbstractLocationListener() {
            @SuppressLint("SetTextI18n")
            override fun onReceiveLocation(location: BDLocation) {
                val latitude = ArithUtils.formatDecimal(location.latitude)
                val longitude = ArithUtils.formatDecimal(location.longitude)
                if (latitude != "0.00" && longitude != "0.00") {
                    findViewById<TextView>(R.id.current_location).text = "${location.city}${location.district}"
                    // A located city is identified by "longitude,latitude"
                    val id = "${longitude},${latitude}"
                    var isExist = false
                    cityList.forEach { city ->
                        if (city.id == id) {
                            isExist = true
                        }
                    }
                    if (!isExist) {
                        // The stored name joins city and district with no separator, matching the
                        // label set above.
                        val city = WeatherData(id, location.city + location.district, isLocation = true, selected = selectedFlag)
                        cityList.add(city)
                        preferences.edit().putString("cities", GsonUtil.GsonString(cityList)).apply()
                        val intent = Intent().apply {
                            putExtra("id", id)
                            putExtra("address", location.city + location.district)
                            putExtra("isLocation", true)
                        }
                        setResult(Activity.RESULT_OK, intent)
                    }
                    finish()
                } else {
                    ToastUtil.showToast("定位失败!请手动添加地址")
                }
            }
        })
        // Nothing happens here if locationClient is null.
        locationClient?.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A city picked on the search screen is kept like a hot or located one (so the city manager
        // lists it), then passed back to this screen's caller, and this screen closes; a cancelled
        // search leaves it open.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing id becomes the empty string and is checked and stored like any other id.
            val id = data.getStringExtra("id") ?: ""
            if (cityList.none { it.id == id }) {
                cityList.add(WeatherData(id, data.getStringExtra("address") ?: "", selected = selectedFlag))
                preferences.edit().putString("cities", GsonUtil.GsonString(cityList)).apply()
            }
            // The search screen's own intent is forwarded unchanged, even when the city was
            // already stored.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends a permission request still pending when the screen closes.
        locationDisposable?.dispose()
    }
}
