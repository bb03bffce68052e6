/*
 * Creates a banner for an ad code, places it in a caller's container and reports load success or
 * failure through one shared listener. Only the latest view and listener are held, so each
 * showBanner call replaces bannerView, and whichever listener is set when the callback arrives
 * gets the result.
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

object BannerAdManager {
    var bannerView: UnifiedBannerView? = null


    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    fun showBanner(context: Context, code: String, fl_banner: ViewGroup): UnifiedBannerView {

        bannerView = UnifiedBannerView(context as Activity, code, object : UnifiedBannerADListener {
            override fun onADReceive() {
                listener?.onSuccess()
                Log.e("XXXXXXXXXXX", "1111111111111")
            }

            override fun onADExposure() {
            }

            // Closing hides the whole container, not just the banner.
            override fun onADClosed() {
                fl_banner.visibility = View.GONE
            }

            override fun onADClicked() {
            }

            override fun onADLeftApplication() {
            }

            override fun onNoAD(adError: AdError?) {
                listener?.onError(adError)
                Log.e("XXXXXXXXXXX", "2222222222")
                Log.e("XXXXXXXXXXX", adError?.errorMsg.toString())
            }

        })

        // Every child of the container is removed first, so repeated calls leave only the newest
        // banner.
        fl_banner.removeAllViews()
        val point = Point()
        val wm = (context as Activity).windowManager
        wm.defaultDisplay.getSize(point)
        val width = point.x
        val flLayoutParams =
            FrameLayout.LayoutParams(width, (width / 6.4f).roundToInt())

        fl_banner.addView(bannerView, fl_banner.layoutParams)
        return bannerView as UnifiedBannerView
    }

    var listener: BannerAdListener? = null

    interface BannerAdListener {
        fun onSuccess()
        fun onError(adError: AdError?)
    }
}
