package com.zaltavia.module_weather.vm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.weather.viewmodel.AlmanacViewModel
import com.zaltavia.module_weather.vm.WeatherViewModel

/**
 * Process-wide factory of the weather module's view model, paired with its almanac repository
 * (same pattern as MineModelFactory / HomeModelFactory).
 */
class WeatherModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(WeatherViewModel::class.java)) {
            return WeatherViewModel(application, AlmanacViewModel(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: WeatherModelFactory? = null

        fun getInstance(application: Application): WeatherModelFactory? {
            if (instance == null) {
                synchronized(WeatherModelFactory::class.java) {
                    if (instance == null) {
                        instance = WeatherModelFactory(application)
                    }
                }
            }
            return instance
        }

        fun getOrCreateInstance(application: Application): WeatherModelFactory? = getInstance(application)
    }
}
