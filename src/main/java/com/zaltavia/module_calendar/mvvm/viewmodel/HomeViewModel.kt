/*
 * Fetches almanac and constellation data through CalendarViewModel and republishes part of each
 * response on its own SingleLiveEvent for the UI to observe. Each load subscribes to one model
 * stream, hands the subscription to this view model via doOnSubscribe(this), and posts on success,
 * leaving errors to ViewModelErrorObserver. loadShowapiAlmanac and loadAlmanacSc remember their
 * subscription so a repeat call cancels the earlier one, while overlapping loadAlmanac or
 * loadConstellation calls both post. A null model makes every load do nothing.
 */
package com.zaltavia.module_calendar.mvvm.viewmodel

import android.app.Application
import calendar.viewmodel.CalendarViewModel
import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_calendar.data.AlmanacData
import com.zaltavia.module_calendar.data.AlmanacData1
import com.zaltavia.module_calendar.data.AlmanacSCData
import com.zaltavia.module_calendar.data.ConstellationData
import com.zaltavia.module_calendar.data.ShowapiResBody
import io.reactivex.disposables.Disposable

class HomeViewModel(application: Application, model: CalendarViewModel?) :
    BaseViewModel<CalendarViewModel>(application, model) {


    var constellationData = SingleLiveEvent<List<ConstellationData.Data>>()
    var almanacResult = SingleLiveEvent<AlmanacData.Result>()
    var showapiResBody = SingleLiveEvent<ShowapiResBody>()
    var almanacScResult = SingleLiveEvent<List<AlmanacSCData.Result>>()

    // A new request of a kind drops the pending one, so quick taps show the last day asked for.
    private var showapiRequest: Disposable? = null
    private var almanacScRequest: Disposable? = null

    fun loadAlmanac(date: String) {
        model?.getAlmanac(date)?.doOnSubscribe(this@HomeViewModel)?.subscribe(object :
            ViewModelErrorObserver<AlmanacData>() {

            override fun onNext(t: AlmanacData) {
                t.apply {
                    // A response without a result posts nothing, so observers are not notified at
                    // all.
                    t.result?.let { almanacResult.postValue(it) }
                }
            }

        })
    }

    fun loadShowapiAlmanac(date: String) {
        // Disposing first matters: the subscription callback below overwrites this field, so
        // without this the old request would be lost yet still post its later answer.
        showapiRequest?.dispose()
        model?.getAlmanacFromAli(date)?.doOnSubscribe(this@HomeViewModel)?.doOnSubscribe { showapiRequest = it }
            ?.subscribe(object : ViewModelErrorObserver<AlmanacData1>() {
                override fun onNext(t: AlmanacData1) {
                    t.showapi_res_body?.let { showapiResBody.postValue(it) }
                }

            })
    }

    fun loadAlmanacSc(date: String) {
        almanacScRequest?.dispose()
        model?.getAlmanacSc(date)?.doOnSubscribe(this@HomeViewModel)?.doOnSubscribe { almanacScRequest = it }
            ?.subscribe(object : ViewModelErrorObserver<AlmanacSCData>() {

                override fun onNext(t: AlmanacSCData) {
                    t.apply {
                        t.result?.let { almanacScResult.postValue(it) }
                    }
                }
            })
    }

    fun loadConstellation() {
        model?.constellation?.doOnSubscribe(this)?.subscribe(object : ViewModelErrorObserver<ConstellationData>() {
            override fun onNext(t: ConstellationData) {
                // Unlike the other loads there is no null check here, so a response with null data
                // is posted as null.
                constellationData.postValue(t.data)
            }

        })
    }
}
