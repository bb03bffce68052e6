/*
 * Requests a horizontal full-screen video ad, giving an express width of the screen width less 30
 * dp, in dp, and height 0; the caller's listener receives the outcome.
 */
package ad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.utils.DensityUtils
import ad.init.AdSdkInitializer

class FullScreenVideoLoader {
    fun loadAd(context: Context, codeid: String, listener: TTAdNative.FullScreenVideoAdListener) {
        val dm = context.resources.displayMetrics
        val width = dm.widthPixels - DensityUtils.dp2px(30f)
        // Unlike the native and banner loaders, this slot sets no ad count.
        AdSdkInitializer.adManager?.createAdNative(context)
            ?.loadFullScreenVideoAd(
                AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(DensityUtils.px2dp(width).toFloat(), 0f)
                    .setOrientation(TTAdConstant.HORIZONTAL)
                    .build(), listener
            )
    }
}
