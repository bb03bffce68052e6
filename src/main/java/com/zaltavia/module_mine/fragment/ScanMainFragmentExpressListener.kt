/*
 * Receives the express ad outcomes for the scan fragment's award dialog. The load and failure
 * callbacks for both ad sources do nothing.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class ScanMainFragmentExpressListener : DialogNativeExpressManager.ExpressAdListener {
    override fun onGdtLoaded() {

    }

    override fun onAdFailed() {

    }

    override fun onCsjLoaded(ad: TTNativeExpressAd?) {

    }
}
