package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class SignAdCallback : DialogNativeExpressManager.ExpressAdListener{
    override fun onAdShow() {

    }

    override fun onAdClose() {

    }

    override fun onAdLoaded(ad: TTNativeExpressAd?) {

    }
}
