/*
 * Adapts the SDK's splash callbacks to SplashListener: a rendered ad gets a close hook and is
 * handed to the caller, while a load or render failure calls onFail.
 */
package ad.csj

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative

class SplashAdCallback(private val listener: SplashAdLoader.SplashListener) : TTAdNative.CSJSplashAdListener {
    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        ad?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(ad: CSJSplashAd?) {}
            override fun onSplashAdClose(p0: CSJSplashAd?, p1: Int) = listener.onSplashClosed()
            override fun onSplashAdClick(p0: CSJSplashAd?) {}
        })
        listener.onSplashLoaded(ad)
    }

    /**
     * Load success alone does nothing; the caller hears about the ad only once rendering succeeds.
     */
    override fun onSplashLoadSuccess() { }
    override fun onSplashLoadFail(p0: CSJAdError?) = listener.onFail()
    override fun onSplashRenderFail(p0: CSJSplashAd?, p1: CSJAdError?) = listener.onFail()
}
