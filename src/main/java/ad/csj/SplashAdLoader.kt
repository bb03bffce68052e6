/*
 * Loads a splash ad using a slot code taken from the cached "ad_gromore" config, requesting an
 * image size equal to the full screen in pixels and vertical orientation. Results flow through
 * SplashAdCallback to the caller's SplashListener. An empty cache or a missing type_id 1 entry
 * calls onFail directly.
 */
package ad.csj

import android.content.Context
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import ad.init.AdConfigParser

class SplashAdLoader {
    fun loadSplashAd(
        context: Context,
        codeid: String,
        splashContainer: ImageView,
        listener: SplashListener
    ) {
        val jsonString = SPUtils.getInstance().get("ad_gromore", "")
        if (jsonString.isNotEmpty()) {
            var code = ""
            val adConfigs = AdConfigParser.parseList(jsonString, AdGromoreConfigData.BusData::class.java)
            // the last splash entry (type_id 1) in the cached config wins
            adConfigs.forEach { data ->
                if (data.type_id == 1) {
                    code = data.code
                }
            }
            if ( code != "") {
                splashContainer.measure(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val mDisplayMetrics = context.resources.displayMetrics
                val mWidth = mDisplayMetrics.widthPixels
                splashContainer.measure(0, 0)
                // The accepted size comes from the display metrics, not from the measured
                // container, so a 1080 x 2340 px screen requests 1080 x 2340.
                val mHeight = mDisplayMetrics.heightPixels
                // The manager comes straight from TTAdSdk here, not from
                // AdSdkInitializer.adManager as in the other loaders.
                val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
                mTTAdNative?.loadSplashAd(
                    AdSlot.Builder()
                        .setCodeId(code)
                        .setImageAcceptedSize(mWidth, mHeight)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build()
                    , SplashAdCallback(listener),
                    2500
                )
            } else {
                listener.onFail()
            }
        } else {
            listener.onFail()
        }
    }

    interface SplashListener {
        fun onSplashLoaded(splashAd: CSJSplashAd?)
        fun onSplashClosed()
        fun onFail()
    }
}
