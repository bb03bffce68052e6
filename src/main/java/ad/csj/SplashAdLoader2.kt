/*
 * Requests a full-screen splash ad sized to the display and reports it through SplashAdCallback
 * once the SDK has rendered it. Load failures, render failures and a missing SDK manager all end
 * in onFail, while a plain load success produces no callback.
 */
package ad.csj

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import ad.init.AdSdkInitializer

object SplashAdLoader2 {
    @JvmStatic
    fun loadSplashAd(
        context: Context,
        adID: String,
        imageView: ImageView,
        cacheListener: SplashAdCallback,
    ) {
        imageView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val resources: Resources = context.resources
        // Width and height are the display's pixel sizes, so on a 1080 by 2400 screen the slot
        // asks for a 1080 by 2400 image and a 1080f by 2400f express view.
        val displayMetrics: DisplayMetrics = resources.getDisplayMetrics()
        val mWidth = displayMetrics.widthPixels
        imageView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val mHeight = displayMetrics.heightPixels
        val adSlot = AdSlot.Builder()
            .setCodeId(adID)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(mWidth, mHeight)
            .setExpressViewAcceptedSize(
                mWidth.toFloat(),
                mHeight.toFloat()
            )
            .build()
        // With no SDK manager, onFail runs synchronously and no request is made.
        if (AdSdkInitializer.getAdManager() == null)
            cacheListener.onFail()
        else {
            // The request passes 2500 as the SDK's timeout argument after the listener; results
            // arrive on the callbacks below.
            val ttAdNative = AdSdkInitializer.getAdManager()?.createAdNative(context)
            //请求广告，对请求回调的广告作渲染处理
            ttAdNative?.loadSplashAd(
                adSlot,
                object : TTAdNative.CSJSplashAdListener {
                    // The ad is handed over only after rendering, so the caller receives one that
                    // is ready to display.
                    override fun onSplashRenderSuccess(p0: CSJSplashAd?) {
                        cacheListener.onSplashReady(p0)
                    }

                    override fun onSplashLoadSuccess() {
                    }

                    override fun onSplashLoadFail(p0: CSJAdError?) {
                        Log.e("XXXXXXXXXXXcsj", p0?.code.toString())
                        Log.e("XXXXXXXXXXXcsj", p0?.msg.toString())
                        cacheListener.onFail()
                    }

                    override fun onSplashRenderFail(p0: CSJSplashAd?, p1: CSJAdError?) {
                        Log.e("XXXXXXXXXXXcsj", p1?.code.toString())
                        Log.e("XXXXXXXXXXXcsj", p1?.msg.toString())
                        cacheListener.onFail()
                    }
                },
                2500
            )
        }

    }

    /**
     * onSplashReady passes on the SDK's render value unchanged, so it can receive null.
     */
    interface SplashAdCallback {
        fun onSplashReady(mTTSplashAd: CSJSplashAd?)
        fun onFail()
    }
}
