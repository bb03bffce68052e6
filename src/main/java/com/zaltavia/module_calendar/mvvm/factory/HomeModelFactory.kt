/*
 * Builds HomeViewModel for ViewModelProvider and keeps one factory per process behind a
 * double-checked lock. getInstance returns the shared factory, create pairs each view model with a
 * new CalendarViewModel, and clearInstance drops the factory so the next call builds a fresh one.
 */
package com.zaltavia.module_calendar.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import calendar.viewmodel.CalendarViewModel
import com.zaltavia.module_calendar.mvvm.viewmodel.HomeViewModel

/**
 * @explain: ViewModel 工厂类
 */
class HomeModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom holds when the requested class is HomeViewModel or a supertype of it,
        // so asking for ViewModel itself also yields a HomeViewModel; any other class throws.
        return if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            HomeViewModel(application, CalendarViewModel(application)) as T
        } else throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: HomeModelFactory? = null

        /**
         * Later calls return the stored factory whatever Application they pass. The inner null
         * check stops two threads that both saw null from each building one.
         */
        fun getInstance(application: Application): HomeModelFactory? {
            if (INSTANCE == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE =
                            HomeModelFactory(
                                application
                            )
                    }
                }
            }
            return INSTANCE
        }

        @VisibleForTesting
        fun clearInstance() {
            INSTANCE = null
        }
    }
}
