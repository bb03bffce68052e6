/*
 * Requests GDT native express ads, asking for one ad per call, with every result going to the
 * caller's listener. The video variant sets muted autoplay and an unmuted detail page before
 * loading. The plain variant uses a fixed width and a zero height.
 */
package app.ads.provider

import android.app.Activity
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD

class AdStore {
    val platform: String = "gdt"
    var expressAd: NativeExpressAD? = null

    fun loadVideoExpressAd(activity: Activity, codeid: String, listerner: NativeExpressAD.NativeExpressADListener) {
        val ad = NativeExpressAD(activity, ADSize(273,184), codeid, listerner)

        val videoOption = VideoOption.Builder()
            .setAutoPlayPolicy(0)
            .setAutoPlayMuted(true)
            .setDetailPageMuted(false)
            .setMaxVideoDuration(0)
            .setMinVideoDuration(0)
            .build()
        ad.setVideoOption(videoOption)

        ad.loadAD(1)
    }

    fun loadExpressAd(activity: Activity, codeid: String, listerner: NativeExpressAD.NativeExpressADListener) {
        NativeExpressAD(activity, ADSize(178,0), codeid, listerner).loadAD(1)
    }


}
