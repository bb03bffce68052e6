/*
 * Handles a successful cancel response: shows a "cancel succeeded" toast and posts EventMessage
 * code 3006 on the default EventBus. Errors are left to ViewModelErrorObserver.
 */
package com.zaltavia.module_mine.adapter

import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class ZbDoingTaskCancelObserver : ViewModelErrorObserver<RespDTO<Any>>() {
    override fun onNext(t: RespDTO<Any>) {
        ToastUtil.showToast("取消成功")
        EventBus.getDefault().post(EventMessage<Any>(3006))
    }
}
