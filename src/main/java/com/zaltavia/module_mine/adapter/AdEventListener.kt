/*
 * Receives native ad events. Only a click does anything, which is to show a toast; exposure, error
 * and status changes are ignored.
 */
package com.zaltavia.module_mine.adapter

import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.ToastUtil

class AdEventListener : NativeADEventListener {
    override fun onADExposed() {
    }

    override fun onADClicked() {
        ToastUtil.showToast("点击广告")
    }


    override fun onADError(adError: AdError?) {
    }

    override fun onADStatusChanged() {

    }

}
