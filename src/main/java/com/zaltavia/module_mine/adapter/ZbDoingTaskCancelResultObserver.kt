package com.zaltavia.module_mine.adapter

import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import app.frame.base.common.event.EventMessage
import i.a.a.c_2

/**
 * Same as the cancel observer: a toast plus event 3006 on success.
 */
class ZbDoingTaskCancelResultObserver : ViewModelErrorObserver<RespDTO<Any>>() {
    override fun onNext(t: RespDTO<Any>) {
        ToastUtil.showToast("取消成功")
        c_2.f().q(EventMessage<Any>(3006))
    }
}
