/*
 * Loads one native express ad spanning the full screen width, expressed in dp, with a height of 0
 * passed to the slot, reporting through the caller's listener.
 */
package ad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.utils.DensityUtils
import ad.init.AdSdkInitializer

class ExpressNativeFullWidthLoader {
    fun loadAd(context: Context, codeid: String, listener: TTAdNative.NativeExpressAdListener) {
        val dm = context.resources.displayMetrics
        val width = dm.widthPixels
        // The safe calls mean that a null shared ad manager leaves the listener uncalled.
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
