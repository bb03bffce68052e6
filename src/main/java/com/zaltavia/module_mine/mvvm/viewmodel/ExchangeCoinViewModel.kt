/*
 * Drives the coin-exchange screen: it submits exchange requests and fetches the coin history and
 * user base info through the Rx streams of the ExchangeViewModel model. Each response's busData is
 * posted to its own single-shot live event for the view to observe. Both t() and z() run their
 * base versions first and then reload the history, while user info is loaded only when
 * loadUserInfo is called. If model is null, the safe-call chains skip the request and no event is
 * posted.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import app.rx.ViewModelErrorObserver
import app.viewmodel.ExchangeViewModel
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.req.ExchangeCoinsReq

open class ExchangeCoinViewModel constructor(application: Application, model: ExchangeViewModel?) : BaseRefreshViewModel<IncomeRecordListData, ExchangeViewModel?>(application, model) {

    var userInfo = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    var coinsHistory = SingleLiveEvent<CoinsHistoryRecordListData.BusData>()
    var exchangeCoins = SingleLiveEvent<ExchangeCoinsData.BusData>()

    /**
     * num is sent unchanged inside ExchangeCoinsReq. The result goes to exchangeCoins, and errors
     * are handled by the ViewModelErrorObserver built with this view model.
     */
    fun exchangeCoin(num: Int) {
        model?.exchangeCoins(ExchangeCoinsReq(num))?.doOnSubscribe(this)
            ?.subscribe(object : ViewModelErrorObserver<RespDTO<ExchangeCoinsData>>(this) {
                override fun onNext(resp: RespDTO<ExchangeCoinsData>) {
                    exchangeCoins.postValue(resp.data.busData)
                }
            })
    }

    override fun n(): Boolean {
        return false
    }

    override fun o(): Boolean {
        return true
    }

    override fun p(): Boolean {
        return true
    }

    fun loadCoinsHistory() {
        model?.requestCoinsHistory()
            ?.doOnSubscribe(this)
            ?.subscribe(object : ViewModelErrorObserver<RespDTO<CoinsHistoryRecordListData>>(this) {
                override fun onNext(resp: RespDTO<CoinsHistoryRecordListData>) {
                    coinsHistory.postValue(resp.data.busData)
                }
            })
    }

    fun loadUserInfo() {
        model
            ?.requestUserBaseInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : ViewModelErrorObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(resp: RespDTO<UserBaseInfoRsp>) {
                    userInfo.postValue(resp.data.busData)
                }
            })
    }

    override fun t() {
        super.t()
        loadCoinsHistory()
    }

    override fun z() {
        super.z()
        loadCoinsHistory()
    }

}
