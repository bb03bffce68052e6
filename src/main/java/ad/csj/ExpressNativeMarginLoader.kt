/*
 * Requests one native express ad whose width is the screen width minus 30 dp, converted to dp,
 * with height 0; results go to the caller's listener.
 */
package ad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.utils.DensityUtils
import ad.init.AdSdkInitializer

class ExpressNativeMarginLoader {
    fun loadAd(context: Context, codeid: String, listener: TTAdNative.NativeExpressAdListener) {
        // If dp2px(30f) returns 90 on a 1080 px screen, the width is 1080 - 90 = 990 px before
        // conversion to dp.
        val width =
            context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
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
