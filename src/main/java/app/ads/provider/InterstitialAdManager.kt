/*
 * Creates an interstitial ad for a code and attaches a VideoOption built from an unchanged
 * builder. Nothing here loads or shows the ad; the instance stays reachable through the public
 * interstitialAd field.
 */
package app.ads.provider

import android.app.Activity
import android.content.Context
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener

class InterstitialAdManager {

    /**************************************
     *
     *                插页广告
     * 1.初始化实例
     * 2.初始化视频选项
     ************************************* */

    // 广告实例
    var interstitialAd: UnifiedInterstitialAD? = null

    /************************************
     *
     *           初始化插页
     *
     ************************************/
    fun loadInterstitialAd(context: Context,codeid: String,listener: UnifiedInterstitialADListener) {
        // A Context that is not an Activity makes the cast throw ClassCastException; each call
        // replaces the previous instance.
        interstitialAd = UnifiedInterstitialAD(context as Activity?, codeid, listener)
        val builder = VideoOption.Builder()
        val videoOption = builder.build()
        interstitialAd?.setVideoOption(videoOption)
    }

}
