/*
 * Builds a GDT splash ad and keeps it in a static field so other code can reach it later. Dismiss,
 * no-ad, countdown tick and loaded events are forwarded to the caller's SplashCallback. Present,
 * click and exposure events are ignored, and the expiry timestamp of a loaded ad is dropped.
 */
package app.ads.provider

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

@SuppressLint("StaticFieldLeak")
object SplashAdManager {

    @JvmStatic
    var splashAd: SplashAD? = null

    interface SplashCallback {
        fun onADLoaded()
        fun onError(error: AdError)
        fun onADDismissed()
        fun onADTick(millis: Long)
    }

    @JvmStatic
    fun loadSplashAd(context: Context, adID: String, fl_skip: FrameLayout, callback: SplashCallback) {
        // Each call replaces the stored splash ad with a new one bound to this callback.
        splashAd = SplashAD(context, adID, object : SplashADListener {
            override fun onADDismissed() { callback.onADDismissed() }
            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXgdt",error?.errorMsg.toString())
                Log.e("XXXXXXXXXgdt",error?.errorCode.toString())
                callback.onError(error!!)
            }
            override fun onADPresent() {}
            override fun onADClicked() {}
            override fun onADTick(millisUntilFinished: Long) { callback.onADTick(millisUntilFinished) }
            override fun onADExposure() {}
            override fun onADLoaded(expireTimestamp: Long) { callback.onADLoaded() }
        }, 2000)
    }

    @JvmStatic
    fun preload() {}
}
