/*
 * Does the same banner setup as the singleton loader, but per instance: each loader holds its own
 * view and callback. The banner listener is created inside showBanner, so it closes over the
 * container passed in. Events read callback when they fire, so a callback set after showBanner
 * still receives them. Closing the banner hides the container.
 */
package app.ads.provider

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

/**
 * Loader for GDT Banner ad
 */
class GdtBannerLoader2 {

    var bannerView: UnifiedBannerView? = null
    var callback: GdtBannerListener? = null

    interface GdtBannerListener {
        fun onSuccess()
        fun onError(error: AdError?)
    }

    fun showBanner(context: Context, code: String, container: ViewGroup): UnifiedBannerView {
        // Only an Activity works here; the cast fails for any other context.
        val activity = context as Activity
        
        // Replaces any banner this instance held before; the older view stays wherever it was
        // added.
        bannerView = UnifiedBannerView(
            activity,
            code,
            object : UnifiedBannerADListener {
                override fun onADReceive() {
                    callback?.onSuccess()
                    Log.e("XXXXXXXXXXX", "1111111111111")
                }

                override fun onNoAD(error: AdError?) {
                    callback?.onError(error)
                    Log.e("XXXXXXXXXXX", "2222222222")
                    Log.e("XXXXXXXXXXX", error?.errorMsg.toString())
                }

                override fun onADExposure() {}
                override fun onADClosed() { container.visibility = View.GONE }
                override fun onADLeftApplication() {}
                override fun onADClicked() {}
            }
        )

        val point = Point()
        activity.windowManager.defaultDisplay.getSize(point)

        // Screen-wide size at a 6.4:1 ratio; the banner itself is added with the container's params
        val params = FrameLayout.LayoutParams(
            point.x,
            (point.x / 6.4f).roundToInt()
        )

        // The banner is added with the container's own LayoutParams, so it copies the container's
        // sizing.
        container.addView(bannerView, container.layoutParams)
        return bannerView as UnifiedBannerView
    }
}
