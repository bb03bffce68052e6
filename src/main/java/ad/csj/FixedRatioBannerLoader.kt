/*
 * Gives a banner container the full screen width and a 640:100 height, then requests one express
 * banner of that same size in dp, reporting to the caller's listener.
 */
package ad.csj

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.utils.DensityUtils
import ad.init.AdSdkInitializer

class FixedRatioBannerLoader {
    fun loadAd(
        context: Context,
        fl_banner: FrameLayout,
        code: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val dm = context.resources.displayMetrics
        val width = dm.widthPixels
        (fl_banner.layoutParams).also { params ->
            params.width = width
            // The integer math drops the fraction: a 1080 px screen gives 1080 * 100 / 640 = 168
            // px.
            val height = width * 100 / 640
            params.height = height
            // Reassigning the params applies the new size to the container before the load starts.
            fl_banner.layoutParams = params
            val adSlot = AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(
                    DensityUtils.px2dp(width).toFloat(),
                    DensityUtils.px2dp(height).toFloat()
                ).build()
            AdSdkInitializer.adManager?.createAdNative(context)
                ?.loadBannerExpressAd(adSlot, listener)

        }
    }
}
