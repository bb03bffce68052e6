/*
 * Chooses and launches a splash ad from a JSON ad config stored in SPUtils under "ad_splash_new".
 * startSplash picks the style whose style_id is "1" and walks its ads list. Using show counts and
 * the last show time from AdStats, it either shows an ad, raises the per-hour, per-day or total
 * multipliers and polls again, or falls back to the style's final ad. showAd then routes by ad id
 * to the CSJ loader, to the GDT SplashAdManager, or only to the AdSelectListener. When a non-final
 * ad fails, its callback re-reads the config and calls showAd again with the final ad, and a
 * failed final ad ends in SplashListener.onFail2.
 */
package ad.banner

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ad.csj.SplashAdLoader2
import ad.init.AdConfigParser
import ad.init.AdStats
import app.ads.provider.SplashAdManager
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * splashImage goes to the CSJ loader; skipLayout and adLayout go to the GDT manager, and adLayout
 * is made visible before a GDT ad is shown.
 */
class SplashAdController(
    val activity: Activity,
     val splashImage: ImageView,
     val skipLayout: FrameLayout,
     val adLayout: FrameLayout,
     val skipText: TextView
) {
    /**
     * Cleared as soon as an ad is chosen and never set back to true, so a second startSplash on
     * the same instance skips the loop and returns without showing anything or calling a listener.
     */
    private var canLoop = true
    /**
     * Multipliers for each ad's hour, day and max caps. They start at 1, grow by one per pass in
     * which the last ad in the list is at that cap, and keep their values for the life of the
     * controller.
     */
    private var hourScale = 1
    private var dayScale = 1
    private var maxScale = 1

    /**
     * onCsjReady hands over a loaded CSJ ad with its listener already attached, and onLoaded
     * reports a GDT ad loaded. onFail2 means no splash ad will be shown, either because no config
     * is saved or because the final ad failed.
     */
    interface SplashListener {
        fun onLoaded()
        fun onFail2()
        fun onCsjReady(ad: CSJSplashAd?)
    }

    /**
     * Told which ad id was picked before the matching loader starts; ids "3" and "4" reach only
     * this listener.
     */
    interface AdSelectListener {
        fun onAdSelected(id: String?)
    }

    /**
     * Called when a CSJ ad closes or a GDT ad is dismissed.
     */
    interface CloseListener {
        fun onAdClosed()
    }

    /**
     * Each callback reads the current field and skips a null one, so listeners set after
     * startSplash miss any events that already fired.
     */
    private var splashListener: SplashListener? = null
    private var adSelectListener: AdSelectListener? = null
    private var closeListener: CloseListener? = null

    fun setSplashListener(listener: SplashListener) {
        splashListener = listener
    }

    fun setAdSelectListener(listener: AdSelectListener) {
        adSelectListener = listener
    }

    fun setCloseListener(listener: CloseListener) {
        closeListener = listener
    }

    fun startSplash() {
        val firstTime: Long = SPUtils.getInstance().get("isFirstTime", 0L)
        val isSkin: Boolean = SPUtils.getInstance().get("is_skin", true)
        // Both is_skin branches parse the same config and run the same selection, so this flag
        // does not change which ad is shown.
        if (isSkin) {
            // An empty string means no config was saved, which leads to onFail2 instead of any ad.
            val dataSplash: String = SPUtils.getInstance().get("ad_splash_new", "")
            if (dataSplash.isNotEmpty()) {
                val data: AdConfig2Data.BusData = AdConfigParser.parse(
                    dataSplash,
                    AdConfig2Data.BusData::class.java
                )
                var style: AdConfig2Data.Style? = null
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                // If several styles have style_id "1", the last one wins, since the loop keeps
                // overwriting style and ads.
                val styles = data.styles
                if (styles != null) {
                    for (item in styles) {
                        if (item.style_id == "1") {
                            style = item
                            ads = item.ads!!
                        }
                    }
                }
                // 最多轮询 10 次，之后直接展示兜底广告
                var attempts = 0
                // Each pass walks ads in list order, and the first ad that qualifies is shown
                // before the method returns.
                while (canLoop) {
                    if (++attempts > 10) {
                        AdStats.reportSplashStart()
                        canLoop = false
                        showAd(true, style?.final_ad_id, style?.final_ad_code)
                        return
                    }
                    for (i in ads!!.indices) {
                        // Status "0" bypasses every cap and the interval, so the ad is shown at
                        // once.
                        if (ads[i].status == "0") {
                            AdStats.reportSplashStart()
                            canLoop = false
                            showAd(false, ads[i].ad_id, ads[i].code)
                            return
                        } else {
                            AdStats.reportSplashStart()
                            // recordAdStatus receives the list and index before the counts are
                            // read; the four AdStats getters that follow take no argument.
                            AdStats.recordAdStatus(ads, i)
                            // Caps are scaled by the current multipliers. For example, hour=3 with
                            // hourScale=2 gives a cap of 6, so this ad stays eligible while hC is
                            // 5 or less.
                            val max = ads[i].max!! * maxScale
                            val day = ads[i].day!! * dayScale
                            val hour = ads[i].hour!! * hourScale
                            val space = ads[i].interval!!
                            val hC = AdStats.hourCount()
                            val dC = AdStats.dayCount()
                            val mC = AdStats.maxCount()
                            val lS = AdStats.lastShowTime()
                            // If any one cap is reached this ad is skipped, and an ad that is not
                            // last simply passes to the next one.
                            if (hC >= hour || dC >= day || mC >= max) {
                                // 达到上限时放宽对应的倍数后再轮询
                                if (i == ads.size - 1) {
                                    // Example: the last ad has hour=3 and hC=3, so hourScale goes
                                    // from 1 to 2. The next pass compares 3 against 6, and the ad
                                    // can clear this cap unless another cap, its interval or the
                                    // attempt limit stops it first.
                                    if (hC >= hour) hourScale++
                                    if (dC >= day) dayScale++
                                    if (mC >= max) maxScale++
                                }
                            } else {
                                // lastShowTime is compared with currentTimeMillis and interval is
                                // multiplied by 1000. With interval=30, the ad is shown only once
                                // more than 30000 ms have passed since the last show.
                                if (System.currentTimeMillis() - lS > space * 1000) {
                                    canLoop = false
                                    showAd(false, ads[i].ad_id, ads[i].code)
                                    return
                                } else {
                                    if (i == ads.size - 1) { // 由于间隔，未展示广告，直接显示闪屏
                                        canLoop = false
                                        AdStats.reportSplashStart()
                                        showAd(true, style?.final_ad_id, style?.final_ad_code)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                splashListener?.onFail2()
            }
        } else {
            // This runs the same selection as the is_skin branch above, with the same caps,
            // multipliers and fallback.
            val dataSplash: String = SPUtils.getInstance().get("ad_splash_new", "")
            if (dataSplash.isNotEmpty()) {
                val data: AdConfig2Data.BusData = AdConfigParser.parse(
                    dataSplash,
                    AdConfig2Data.BusData::class.java
                )
                var style: AdConfig2Data.Style? = null
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                val styles = data.styles
                if (styles != null) {
                    for (item in styles) {
                        if (item.style_id == "1") {
                            style = item
                            ads = item.ads!!
                        }
                    }
                }
                // 最多轮询 10 次，之后直接展示兜底广告
                var attempts = 0
                while (canLoop) {
                    if (++attempts > 10) {
                        AdStats.reportSplashStart()
                        canLoop = false
                        showAd(true, style?.final_ad_id, style?.final_ad_code)
                        return
                    }
                    for (i in ads!!.indices) {
                        if (ads[i].status == "0") {
                            AdStats.reportSplashStart()
                            canLoop = false
                            showAd(false, ads[i].ad_id, ads[i].code)
                            return
                        } else {
                            AdStats.reportSplashStart()
                            AdStats.recordAdStatus(ads, i)
                            val max = ads[i].max!! * maxScale
                            val day = ads[i].day!! * dayScale
                            val hour = ads[i].hour!! * hourScale
                            val space = ads[i].interval!!
                            val hC = AdStats.hourCount()
                            val dC = AdStats.dayCount()
                            val mC = AdStats.maxCount()
                            val lS = AdStats.lastShowTime()
                            if (hC >= hour || dC >= day || mC >= max) {
                                // 达到上限时放宽对应的倍数后再轮询
                                if (i == ads.size - 1) {
                                    if (hC >= hour) hourScale++
                                    if (dC >= day) dayScale++
                                    if (mC >= max) maxScale++
                                }
                            } else {
                                if (System.currentTimeMillis() - lS > space * 1000) {
                                    canLoop = false
                                    showAd(false, ads[i].ad_id, ads[i].code)
                                    return
                                } else {
                                    if (i == ads.size - 1) { // 由于间隔，未展示广告，直接显示闪屏
                                        canLoop = false
                                        AdStats.reportSplashStart()
                                        showAd(true, style?.final_ad_id, style?.final_ad_code)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                splashListener?.onFail2()
            }
        }
    }

    /**
     * isFinalAd is passed to the loader so a load failure knows whether a fallback remains. Any
     * adId other than "1" to "4", including null when no style_id "1" exists, does nothing and
     * calls no listener.
     */
    fun showAd(isFinalAd: Boolean?, adId: String?, adCode: String?) {
        when (adId) {
            "1" -> { // 穿山甲
                adSelectListener?.onAdSelected("1")
                // adCode becomes the loader's adId argument and must be non-null on this path.
                showCsjSplash(isFinalAd, adCode!!) // 加载穿山甲闪屏
            }
            "2" -> { // 广点通
                adSelectListener?.onAdSelected("2")
                showGdtSplash(isFinalAd, adCode) //加载广点通
            }
            "3" -> {
                adSelectListener?.onAdSelected("3")
            }
            "4" -> {
                adSelectListener?.onAdSelected("4")
            }
        }
    }

    /**
     * 加载穿山甲闪屏广告
     */
    private fun showCsjSplash(isFinalAd: Boolean?, adId: String) {
        // splashImage is handed to SplashAdLoader2, and the loaded ad is not added to any view
        // here; it goes to the host through onCsjReady.
        SplashAdLoader2.loadSplashAd(activity, adId, splashImage, object : SplashAdLoader2.SplashAdCallback {
            override fun onSplashReady(ad: CSJSplashAd?) {
                // The listener is attached before the ad is handed on, so a show or close that
                // follows onCsjReady is reported.
                ad?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                    override fun onSplashAdShow(p0: CSJSplashAd?) { // 广告展示
                        AdStats.reportShow("csj")
                    }

                    override fun onSplashAdClick(p0: CSJSplashAd?) {
                        // 点击回调
                    }

                    override fun onSplashAdClose(p0: CSJSplashAd?, p1: Int) {
                        // 关闭回调
                        closeListener?.onAdClosed()
                    }
                })
                splashListener?.onCsjReady(ad)
            }

            // A failed non-final ad falls back once to the style's final ad with isFinalAd=true.
            // If that also fails, the next failure ends in onFail2 and the chain stops.
            override fun onFail() {
                if (isFinalAd!!) { // 最后一条广告
                    splashListener?.onFail2()
                } else {
                    AdStats.reportSplashStart()
                    // The config is read again from SPUtils rather than kept, so a config saved
                    // since startSplash is what the fallback uses.
                    val dataSplash: String = SPUtils.getInstance().get("ad_splash_new", "")
                    if (dataSplash.isNotEmpty()) {
                        val data: AdConfig2Data.BusData = AdConfigParser.parse(
                            dataSplash,
                            AdConfig2Data.BusData::class.java
                        )
                        val styles = data.styles
                        if (styles != null) {
                            for (item in styles) {
                                if (item.style_id == "1") {
                                    showAd(true, item.final_ad_id, item.final_ad_code)
                                }
                            }
                        }
                    } else {
                        splashListener?.onFail2()
                    }
                }
            }
        })
    }

    private fun showGdtSplash(isFinalAd: Boolean?, adId: String?) {
        // adLayout is made visible before loading because fetchAndShowIn below renders into it.
        adLayout.visibility = View.VISIBLE
        val listener = object : SplashAdManager.SplashCallback {

            // Only the GDT path fires onLoaded; the CSJ path uses onCsjReady instead.
            override fun onADLoaded() {
                splashListener?.onLoaded()
                AdStats.reportShow("gdt")
            }

            override fun onError(err: AdError) {
                // The skip area is hidden on error, before the fallback may load a different ad.
                skipLayout.visibility = View.GONE
                // This is the same fallback as the CSJ failure: one retry with the final ad, then
                // onFail2.
                if (isFinalAd!!) { //最后一条广告
                    splashListener?.onFail2()
                } else {
                    AdStats.reportSplashStart()
                    val dataSplash: String = SPUtils.getInstance().get("ad_splash_new", "")
                    if (dataSplash.isNotEmpty()) {
                        val data: AdConfig2Data.BusData = AdConfigParser.parse(
                            dataSplash,
                            AdConfig2Data.BusData::class.java
                        )
                        val styles = data.styles
                        if (styles != null) {
                            for (item in styles) {
                                if (item.style_id == "1") {
                                    showAd(true, item.final_ad_id, item.final_ad_code)
                                }
                            }
                        }
                    } else {
                        splashListener?.onFail2()
                    }
                }
            }

            // Ticks are ignored, so no countdown is written to any view here.
            @SuppressLint("SetTextI18n")
            override fun onADTick(millisUntilFinished: Long) {
            }

            override fun onADDismissed() {
                // 关闭回调
                closeListener?.onAdClosed()
            }
        }

        // loadSplashAd runs first because the next line reads the shared SplashAdManager.splashAd
        // and requires it to be non-null.
        SplashAdManager.loadSplashAd(activity, adId!!, skipLayout, listener)

        val splashAd = SplashAdManager.splashAd!!
        splashAd.fetchAndShowIn(adLayout)
    }
}
