/*
 * Holds only the user base info for the income detail screen: loadUserInfo requests it from the
 * EmptyViewModel model and posts the response's busData to userInfo. Nothing is requested until
 * loadUserInfo is called, and a null model means no request is made.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import app.rx.ViewModelErrorObserver
import app.viewmodel.EmptyViewModel
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel

open class IncomeDetailViewModel constructor(application: Application, model: EmptyViewModel?) : BaseViewModel<EmptyViewModel?>(application, model) {

    var userInfo = SingleLiveEvent<UserBaseInfoRsp.BusData>()

    fun loadUserInfo() {
        model?.requestUserBaseInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : ViewModelErrorObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(resp: RespDTO<UserBaseInfoRsp>) {
                    userInfo.postValue(resp.data.busData)
                }
            })
    }

}
