/*
 * Hands the payment data of each successful response to PayHelper's WeChat payment, starting it
 * from the activity currently on top of the stack.
 */
package com.zaltavia.module_mine.activity

import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import app.share.PayHelper
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.bean.ZbWxPayBaseData

class WxPayObserver : ViewModelErrorObserver<RespDTO<ZbWxPayBaseData>>() {
    override fun onNext(t: RespDTO<ZbWxPayBaseData>) {
        PayHelper().wechatPayZb(
            ActivityStackManager.getInstance().topActivity,
            t.data
        )
    }
}
