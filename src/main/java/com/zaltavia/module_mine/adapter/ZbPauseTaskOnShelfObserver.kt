/*
 * Handles a successful response by showing a toast that the task is back on shelf and posting
 * EventMessage code 3006. Errors are left to ViewModelErrorObserver.
 */
package com.zaltavia.module_mine.adapter

import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class ZbPauseTaskOnShelfObserver : ViewModelErrorObserver<RespDTO<Any>>() {
    override fun onNext(t: RespDTO<Any>) {
        ToastUtil.showToast("上架成功")
        EventBus.getDefault().post(EventMessage<Any>(3006))
    }
}
