/*
 * Handles a successful refund-retry response by showing a refund-success toast and posting
 * EventMessage code 3006; the response body is not read.
 */
package com.zaltavia.module_mine.adapter

import com.app.base.common.event.EventMessage
import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

class RefundRetryObserver : ViewModelErrorObserver<RespDTO<Any>>() {
    override fun onNext(t: RespDTO<Any>) {
        ToastUtil.showToast("退款成功")
        EventBus.getDefault().post(EventMessage<Any>(3006))
    }
}
