/*
 * Creates a GDT unified banner, adds it to a given FrameLayout, and reports receipt or failure
 * through a callback held on this singleton. The listener reads callback at the moment each event
 * arrives, so whichever callback is set then is the one notified. The view and the callback are
 * shared by every caller. Closing the ad hides the container.
 */
package app.ads.provider

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

/**
 * Loader for GDT Banner ad
 */
object GdtBannerLoader {

    var bannerView: UnifiedBannerView? = null
    var callback: GdtAdCallback? = null

    interface GdtAdCallback {
        fun onSuccess()
        fun onError(error: AdError?)
    }

    class BannerAdListener(private val layout: FrameLayout) : UnifiedBannerADListener {
        override fun onADReceive() {
            callback?.onSuccess()
            Log.e("XXXXXXXXXXXgdt","1111111111111")
        }

        override fun onNoAD(p0: AdError?) {
            callback?.onError(p0)
            Log.e("XXXXXXXXXXXgdt","2222222222")
            Log.e("XXXXXXXXXXXgdt",p0?.errorMsg.toString())
        }

        override fun onADExposure() {}
        override fun onADClosed() { layout.visibility = View.GONE }
        override fun onADLeftApplication() {}
        override fun onADClicked() {}
    }

    fun showBanner(context: Context, code: String, fl_banner: FrameLayout): UnifiedBannerView {
        // The context must be an Activity; any other context fails this cast.
        val activity = context as Activity
        bannerView = UnifiedBannerView(
            activity,
            code,
            BannerAdListener(fl_banner)
        )

        val point = Point()
        activity.windowManager.defaultDisplay.getSize(point)

        // Screen-wide size at a 6.4:1 ratio; the banner itself is added with the container's params
        val params = FrameLayout.LayoutParams(
            point.x,
            (point.x / 6.4f).roundToInt()
        )

        // The banner is given the container's own LayoutParams object, so it takes the container's
        // size settings.
        fl_banner.addView(bannerView, fl_banner.layoutParams)
        return bannerView as UnifiedBannerView
    }
}
