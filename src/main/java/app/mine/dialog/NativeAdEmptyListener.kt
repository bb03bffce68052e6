/*
 * Gives each ad load callback an empty body, for callers that need an ExpressAdListener but ignore
 * load results.
 */
package app.mine.dialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeAdEmptyListener : DialogNativeExpressManager.ExpressAdListener {
    override fun onCsjLoaded(ad: TTNativeExpressAd?) {}
    override fun onGdtLoaded() {}
    override fun onAdFailed() {}
}
