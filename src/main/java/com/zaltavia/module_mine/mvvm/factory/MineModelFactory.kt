/*
 * Builds this module's view models for a ViewModelProvider, giving each one the stored Application
 * and a new instance of its matching data-layer class. One factory object is shared through
 * getInstance, which creates it lazily under a lock. create tests the requested class against each
 * known type in turn and throws IllegalArgumentException for any other class.
 */
package com.zaltavia.module_mine.mvvm.factory

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.CollectionViewModel
import app.viewmodel.EmptyViewModel
import app.viewmodel.ExchangeViewModel
import app.viewmodel.IncomeRecordViewModel
import app.viewmodel.SignViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.CollectViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.ExchangeCoinViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.IncomeDetailViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.RecordListViewModel

class MineModelFactory private constructor(application: Application) : ViewModelProvider.NewInstanceFactory() {

    private val application: Application

    init {
        this.application = application
    }

    /**
     * Branches are tried from top to bottom, and isAssignableFrom also matches a supertype, so a
     * request for ViewModel itself would return a MineViewModel. Every call builds a new model
     * object, and nothing is cached here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            modelClass.isAssignableFrom(MineViewModel::class.java) -> {
                return MineViewModel(application, SignViewModel(application)) as T
            }
            modelClass.isAssignableFrom(IncomeDetailViewModel::class.java) -> {
                return IncomeDetailViewModel(application, EmptyViewModel(application)) as T
            }
            modelClass.isAssignableFrom(RecordListViewModel::class.java) -> {
                return RecordListViewModel(application, IncomeRecordViewModel(application)) as T
            }
            modelClass.isAssignableFrom(ExchangeCoinViewModel::class.java) -> {
                return ExchangeCoinViewModel(application, ExchangeViewModel(application)) as T
            }
            modelClass.isAssignableFrom(CollectViewModel::class.java) -> {
                return CollectViewModel(application, CollectionViewModel(application)) as T
            }
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        /**
         * Volatile so that a thread which skips the lock in getInstance still sees a fully
         * published instance.
         */
        @Volatile
        private var instance: MineModelFactory? = null

        @VisibleForTesting
        fun clearInstance() {
            instance = null
        }

        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * building a factory. The application from the first call is kept, and later arguments are
         * ignored.
         */
        fun getInstance(application: Application): MineModelFactory? {
            if (instance == null) {
                synchronized(MineModelFactory::class.java) {
                    if (instance == null) {
                        instance = MineModelFactory(application)
                    }
                }
            }
            return instance
        }
    }

}
