/*
 * Implements the native express state callbacks with empty bodies, so a successful load, a failure
 * and the loaded ad object are all ignored.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.AnswerNativeExpressManager

/**
 * 广告事件监听
 */
class NativeExpressAdListener : AnswerNativeExpressManager.AdStateListener {
    override fun onAdLoaded() {

    }

    override fun onAdFailed() {

    }

    override fun onCsjAdLoaded(ad: TTNativeExpressAd?) {

    }
}
