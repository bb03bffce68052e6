/*
 * Fetches one native express ad at the full screen width in dp and height 0, passing the SDK's
 * callbacks straight to the caller's listener.
 */
package ad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.utils.DensityUtils
import ad.init.AdSdkInitializer

class ExpressNativeWidthLoader {
    fun loadAd(context: Context, codeid: String, listener: TTAdNative.NativeExpressAdListener) {
        val dm = context.resources.displayMetrics
        // The width is read from the context's display metrics on each call, so it follows the
        // metrics at call time.
        val width = dm.widthPixels
        AdSdkInitializer.adManager?.createAdNative(context)
            ?.loadNativeExpressAd(
                AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(DensityUtils.px2dp(width).toFloat(), 0f)
                    .setAdCount(1)
                    .build(), listener
            )
    }
}
