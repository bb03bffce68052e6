/*
 * Supplies HomeViewModel instances through one process-wide factory that is created once with
 * double-checked locking. getInstance builds the factory on first use and keeps the Application it
 * was given. Later calls return that same factory and ignore their argument until clearInstance
 * resets it. create then builds a fresh HomeViewModel with its own BoxRepository for each request.
 */
package com.zaltavia.module_box.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import box.repository.BoxRepository

import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel

class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // This check passes for HomeViewModel or for any supertype of it, so a request for
        // ViewModel also gets a HomeViewModel.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, BoxRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName())
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        fun getInstance(application: Application): HomeModelFactory? {
            if (getInstance() == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (getInstance() == null) {
                        setInstance(HomeModelFactory(application))
                    }
                }
            }
            return getInstance()
        }

        private fun getInstance(): HomeModelFactory? {
            return instance
        }

        private fun setInstance(instance: HomeModelFactory?) {
            this.instance = instance
        }

        @VisibleForTesting
        fun clearInstance() {
            setInstance(null)
        }
    }
}
