/*
 * Subscribes to the create-tomorrow-cash request; onNext ignores the response, leaving any other
 * handling to ViewModelErrorObserver.
 */
package com.zaltavia.module_mine.activity

import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO

class CreateTomorrowCashObserver : ViewModelErrorObserver<RespDTO<BusDataDTO<Any>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<Any>>) {

    }
}
