/*
 * Receives express-ad results for the sign-in dialog's ad slots but ignores them, since every
 * callback body is empty.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class SignAdCallback : DialogNativeExpressManager.ExpressAdListener{
    override fun onGdtLoaded() {

    }

    override fun onAdFailed() {

    }

    override fun onCsjLoaded(ad: TTNativeExpressAd?) {

    }
}
