/*
 * Pages through income records for one of two lists, chosen by type. The value "1" uses
 * requestIncomeRecords and posts to recordList, and any other value, including null, uses
 * requestRecordsPage and posts to recordHistory. One RecordListReq is reused, and its page number
 * is refreshed from the inherited page before each request. Both t() and z() call their base
 * versions first and then load the list for the current type.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import app.rx.ViewModelErrorObserver
import app.viewmodel.IncomeRecordViewModel
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.req.RecordListReq

open class RecordListViewModel constructor(application: Application, model: IncomeRecordViewModel?) : BaseRefreshViewModel<IncomeRecordListData, IncomeRecordViewModel?>(application, model) {

    var recordList = SingleLiveEvent<IncomeRecordListData>()
    var recordHistory = SingleLiveEvent<IncomeRecordListData>()
    var type: String? = null
    /**
     * Built with page at construction time. Both loaders overwrite pageNum on every call, so the
     * request carries the page that is current when it is sent.
     */
    var recordReq = RecordListReq(page)
    override fun n(): Boolean {
        return false
    }

    override fun o(): Boolean {
        return true
    }

    override fun p(): Boolean {
        return true
    }

    fun loadRecordList() {
        recordReq.pageNum = page
        model?.requestIncomeRecords(recordReq)
            ?.doOnSubscribe(this)
            ?.subscribe(object : ViewModelErrorObserver<RespDTO<IncomeRecordListData>>(this) {
                override fun onNext(resp: RespDTO<IncomeRecordListData>) {
                    recordList.postValue(resp.data)
                }
            })
    }

    override fun t() {
        super.t()
        // Example: when type is unset (null), this comparison is false, so the history list is
        // loaded.
        if (type == "1"){
            loadRecordList()
        }else{
            loadRecordHistory()
        }
    }

    override fun z() {
        super.z()
        if (type == "1"){
            loadRecordList()
        }else{
            loadRecordHistory()
        }
    }


    fun loadRecordHistory() {
        recordReq.pageNum = page
        model?.requestRecordsPage(recordReq)
            ?.doOnSubscribe(this)
            ?.subscribe(object : ViewModelErrorObserver<RespDTO<IncomeRecordListData>>(this) {
                override fun onNext(resp: RespDTO<IncomeRecordListData>) {
                    recordHistory.postValue(resp.data)
                }
            })
    }

}
