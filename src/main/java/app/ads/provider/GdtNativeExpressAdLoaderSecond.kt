/*
 * Starts loading one native express ad as wide as the screen minus 30 dp, passing 0 as the ADSize
 * height; results reach only the caller's listener.
 */
package app.ads.provider

import android.app.Activity
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.zaltavia.utils.DensityUtils

class GdtNativeExpressAdLoaderSecond {
    val platform = "gdt"
    var nativeAd: NativeExpressAD? = null

    fun loadAd(activity: Activity, codeid: String, listerner: NativeExpressAD.NativeExpressADListener) {

        val adWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)// 屏幕宽度减去 30dp
        NativeExpressAD(activity, ADSize(DensityUtils.px2dp(adWidth), 0), codeid, listerner).loadAD(1)
    }
}
