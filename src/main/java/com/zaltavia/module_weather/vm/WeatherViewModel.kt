package com.zaltavia.module_weather.vm

import android.app.Application
import app.rx.ViewModelErrorObserver
import app.weather.viewmodel.AlmanacViewModel
import com.qweather.sdk.bean.air.AirNowBean
import com.qweather.sdk.bean.base.IndicesType
import com.qweather.sdk.bean.base.Lang
import com.qweather.sdk.bean.base.Unit
import com.qweather.sdk.bean.indices.IndicesBean
import com.qweather.sdk.bean.weather.WeatherDailyBean
import com.qweather.sdk.bean.weather.WeatherHourlyBean
import com.qweather.sdk.bean.weather.WeatherNowBean
import com.qweather.sdk.view.QWeather
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_weather.data.AlmanacData
import com.zaltavia.module_weather.data.AlmanacTimeData
import com.zaltavia.utils.LogUtils
import io.reactivex.disposables.Disposable

/**
 * View model of the weather and calendar pages: weather through QWeather (as MineViewModel does),
 * almanac through the AlmanacViewModel repository. Results are posted to the events below; a new
 * almanac request drops the pending one, so the page shows the last day asked for.
 */
class WeatherViewModel(application: Application, model: AlmanacViewModel?) :
    BaseViewModel<AlmanacViewModel>(application, model) {

    val nowLiveEvent = SingleLiveEvent<WeatherNowBean.NowBaseBean>()
    val hourlyLiveEvent = SingleLiveEvent<List<WeatherHourlyBean.HourlyBean>>()
    val dailyLiveEvent = SingleLiveEvent<List<WeatherDailyBean.DailyBean>>()
    val indicesLiveEvent = SingleLiveEvent<List<IndicesBean.DailyBean>>()
    val airNowLiveEvent = SingleLiveEvent<AirNowBean.NowBean>()
    val almanacLiveEvent = SingleLiveEvent<AlmanacData.Result>()
    val almanacTimeLiveEvent = SingleLiveEvent<List<AlmanacTimeData.Result>>()
    private var almanacRequest: Disposable? = null
    private var almanacTimeRequest: Disposable? = null

    fun fetchWeatherNow(id: String) {
        QWeather.getWeatherNow(getApplication(), id, Lang.ZH_HANS, Unit.METRIC, object : QWeather.OnResultWeatherNowListener {
            override fun onSuccess(bean: WeatherNowBean?) {
                bean?.let { nowLiveEvent.postValue(it.now) }
            }

            override fun onError(e: Throwable?) {
                LogUtils.e("Weather", e?.message)
            }
        })
    }

    /** Same as fetchWeatherNow, but the result's icon is set to the city id, so a page asking for
     * several cities can tell the answers apart. */
    fun fetchWeatherNowWithIcon(id: String) {
        QWeather.getWeatherNow(getApplication(), id, Lang.ZH_HANS, Unit.METRIC, object : QWeather.OnResultWeatherNowListener {
            override fun onSuccess(bean: WeatherNowBean?) {
                bean?.let {
                    it.now.icon = id
                    nowLiveEvent.postValue(it.now)
                }
            }

            override fun onError(e: Throwable?) {
                LogUtils.e("Weather", e?.message)
            }
        })
    }

    fun fetchWeather24Hourly(id: String) {
        QWeather.getWeather24Hourly(getApplication(), id, object : QWeather.OnResultWeatherHourlyListener {
            override fun onSuccess(bean: WeatherHourlyBean?) {
                bean?.let { hourlyLiveEvent.postValue(it.hourly) }
            }

            override fun onError(e: Throwable?) {
                LogUtils.e("Weather", e?.message)
            }
        })
    }

    fun fetchWeather7Day(id: String) {
        QWeather.getWeather7D(getApplication(), id, object : QWeather.OnResultWeatherDailyListener {
            override fun onSuccess(bean: WeatherDailyBean?) {
                bean?.let { dailyLiveEvent.postValue(it.daily) }
            }

            override fun onError(e: Throwable?) {
                LogUtils.e("Weather", e?.message)
            }
        })
    }

    fun fetchIndices(id: String) {
        val types = mutableListOf(IndicesType.SPT, IndicesType.DRSG, IndicesType.FIS, IndicesType.UV, IndicesType.AG,
            IndicesType.COMF, IndicesType.FLU, IndicesType.AC, IndicesType.SPI)
        QWeather.getIndices1D(getApplication(), id, Lang.ZH_HANS, types, object : QWeather.OnResultIndicesListener {
            override fun onSuccess(bean: IndicesBean?) {
                bean?.let { indicesLiveEvent.postValue(it.dailyList) }
            }

            override fun onError(e: Throwable?) {
                LogUtils.e("Weather", e?.message)
            }
        })
    }

    fun fetchAirNow(id: String) {
        QWeather.getAirNow(getApplication(), id, Lang.ZH_HANS, object : QWeather.OnResultAirNowListener {
            override fun onSuccess(bean: AirNowBean?) {
                bean?.let { airNowLiveEvent.postValue(it.now) }
            }

            override fun onError(e: Throwable?) {
                LogUtils.e("Weather", e?.message)
            }
        })
    }

    /** Almanac of one day; date as yyyy-MM-dd. */
    fun fetchAlmanac(date: String) {
        almanacRequest?.dispose()
        model?.fetchAlmanac(date)?.doOnSubscribe(this)?.doOnSubscribe { almanacRequest = it }?.subscribe(object : ViewModelErrorObserver<AlmanacData>() {
            override fun onNext(t: AlmanacData) {
                t.result?.let { almanacLiveEvent.postValue(it) }
            }
        })
    }

    /** Almanac per double hour of one day; date as yyyy-MM-dd. */
    fun fetchAlmanacTime(date: String) {
        almanacTimeRequest?.dispose()
        model?.fetchHourlyAlmanac(date)?.doOnSubscribe(this)?.doOnSubscribe { almanacTimeRequest = it }?.subscribe(object : ViewModelErrorObserver<AlmanacTimeData>() {
            override fun onNext(t: AlmanacTimeData) {
                t.result?.let { almanacTimeLiveEvent.postValue(it) }
            }
        })
    }
}
