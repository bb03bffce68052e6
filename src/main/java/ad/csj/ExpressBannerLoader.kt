/*
 * Sizes a banner container and requests one express banner for it: the height is set from a width
 * of screen width less 30 dp at a 690:388 ratio, and that same size in dp goes to the SDK, which
 * reports to the caller's listener.
 */
package ad.csj

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.utils.DensityUtils
import ad.init.AdSdkInitializer

class ExpressBannerLoader {
    fun loadBannerAd(context: Context, code: String, viewGroup: FrameLayout, listener: TTAdNative.NativeExpressAdListener) {
        (viewGroup.layoutParams).also { params ->
            val dm = context.resources.displayMetrics
            val width = dm.widthPixels - DensityUtils.dp2px(30f)
            // Integer division truncates, so a width of 990 px gives a height of 556 px.
            val height = (width * 388 / 690)
            params.height = height
            viewGroup.layoutParams = params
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
