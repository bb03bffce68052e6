package com.zaltavia.module_mine.activity

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.bean.ZbWxPayBaseData

import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import app.share.PayHelper

class WxPayObserver : ViewModelErrorObserver<RespDTO<ZbWxPayBaseData>>() {
    override fun onNext(t: RespDTO<ZbWxPayBaseData>) {
        PayHelper().wechatPayZb(ActivityStackManager.getInstance().topActivity, t.data)
    }
}
