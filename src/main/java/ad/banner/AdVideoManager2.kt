/*
 * Picks one reward-video ad from a stored configuration and plays it through one of four ad
 * providers, reporting progress to listeners. showNextAd reads the JSON kept under
 * "ad_video_dialog_new" and takes the ads of style "20". It walks them in order, checking hour,
 * day and total show limits and a minimum gap since the last show against counts from AdStats. The
 * chosen id and code go to showAd, which tells the AdIdListener and dispatches on the id. Each
 * provider callback forwards show, complete and close events to the AdEventListener; a failed
 * non-final ad re-reads the configuration and plays style "20"'s final ad, while a failed final ad
 * ends in onFallback.
 */
package ad.banner

import android.app.Activity
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import ad.csj.CsjAdManager
import ad.csj.CsjAdManager.CsjAdListener
import app.ads.provider.GdtAdManager
import app.ads.provider.GdtAdManager.GdtAdListener
import ad.init.AdConfigParser
import ad.init.AdStats
import ad.rewardvideo.RewardVideoManager
import ad.rewardvideo.RewardVideoManager.SimpleRewardListener
import ad.launcher.AdLauncher
import ad.launcher.AdLauncher.AdCallback

/**
 * activity is passed to every provider call as the host for the video.
 */
class AdVideoManager2(val activity: Activity) {
    /**
     * Cleared when an ad is picked so the outer retry loop in showNextAd stops; set true again at
     * the start of each showNextAd call.
     */
    private var running = true
    /**
     * Multipliers on each ad's hour, day and total limits, starting at 1 and kept for the life of
     * this object, so raised limits carry over to later showNextAd calls. When a pass reaches the
     * last ad and that ad is over a limit, each factor whose limit was reached goes up by one;
     * nothing here lowers them. Example: hour 3 with hourFactor 2 allows 6.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1
    private var adIdListener: AdIdListener? = null
    private var eventListener: AdEventListener? = null

    /**
     * Outcome callbacks for a played ad: onFallback when nothing could be shown, per-provider
     * shown and closed events, and a shared onAdComplete.
     */
    interface AdEventListener {
        fun onFallback()
        fun onGdtClosed()
        fun onCsjClosed()
        fun onAdComplete()
        fun onCsjShown()
        fun onSigmobShown()
        fun onGdtShown()
        fun onRsClosed()
        fun onSigmobClosed()
        fun onRsShown()
    }

    fun setAdIdListener(adIdListener: AdIdListener) {
        this.adIdListener = adIdListener
    }

    fun setEventListener(eventListener: AdEventListener) {
        this.eventListener = eventListener
    }

    /**
     * isFinal marks the last-resort ad, whose failure reports onFallback instead of retrying. The
     * listener hears the id before dispatch, even for an id other than "1" to "4", which then
     * shows nothing. code must be non-null for those four ids or the !! throws.
     */
    fun showAd(isFinal: Boolean, ad_id: String?, code: String?) {
        adIdListener?.onAdIdSelected(ad_id)
        when (ad_id) {
            "1" -> showCsjVideo(isFinal, code!!)
            "2" -> showGdtVideo(isFinal, code!!)
            "3" -> showSigmobVideo(isFinal, code!!)
            "4" -> showRsVideo(isFinal, code!!)
        }
    }

    /**
     * Chooses an ad and starts it, directly starting at most one ad per call, or calls onFallback
     * when no configuration or no style "20" ads exist.
     */
    fun showNextAd() {
        // A null or empty string means no configuration is stored, so the caller gets onFallback.
        val adVideoDialog2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (adVideoDialog2 == null || adVideoDialog2.isEmpty()) {
            eventListener?.onFallback()
            return
        }
        val adsData = AdConfigParser.fromJson(
            adVideoDialog2, AdConfig2Data.BusData::class.java
        )
        var data: AdConfig2Data.Style? = null
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (adsData.styles != null) {
            // If several styles have id "20", the last one wins. Without any, ads stays null and
            // the caller gets onFallback.
            for (i in adsData.styles!!.indices) {
                if (adsData.styles!![i].style_id == "20") {
                    data = adsData.styles!![i]
                    ads = adsData.styles!![i].ads
                }
            }
        }
        if (ads == null) {
            eventListener?.onFallback()
            return
        }
        // after 10 rounds without a pick, fall back to the final ad of style 20
        var next = 0
        // Reset here because an earlier call left it false.
        running = true
        while (running) {
            // next counts passes over the list; the eleventh pass shows the final ad instead. With
            // an empty ads list no pass picks anything, so this is the path taken.
            next++
            if (next > 10) {
                AdStats.markVideoAdRequest()
                showAd(true, data?.final_ad_id, data?.final_ad_code)
                break
            }
            for (i in ads!!.indices) {
                // An ad with status "0" is shown at once without checking any limit or interval.
                if (ads[i].status == "0") {
                    AdStats.markVideoAdRequest()
                    running = false
                    showAd(false, ads[i].ad_id, ads[i].code)
                    return
                } else {
                    AdStats.markVideoAdRequest()
                    // Counts are loaded here, before the AdStats getters below are read.
                    AdStats.loadShowCounts(ads, i)
                }

                // A missing limit counts as 0; since counts are compared with <, an ad with a
                // missing hour, day or max never passes the limit check while its count is 0 or
                // more. Example: max 5 with maxFactor 2 gives 10.
                val max = (ads[i].max ?: 0) * maxFactor
                val day = (ads[i].day ?: 0) * dayFactor
                val hour = (ads[i].hour ?: 0) * hourFactor
                // interval is in seconds and, unlike the limits, is not scaled by any factor.
                val interval = ads[i].interval ?: 0
                val hourCount = AdStats.getHourShowCount()
                val dayCount = AdStats.getDayShowCount()
                val maxCount = AdStats.getTotalShowCount()
                val lastTime = AdStats.getLastShowTime()

                // All three counts must be strictly under their scaled limits.
                if (hourCount < hour && dayCount < day && maxCount < max) {
                    // Example: interval 30 means more than 30000 ms must have passed since
                    // lastTime; the multiplication is done in Int before toLong.
                    if (System.currentTimeMillis() - lastTime > (interval * 1000).toLong()) {
                        running = false
                        AdStats.markVideoAdRequest()
                        showAd(false, ads[i].ad_id, ads[i].code)
                        return
                    }
                    // Within limits but too soon: for the last ad the final ad is shown, and since
                    // there is no return here, running false ends the while once the for loop
                    // finishes. Otherwise the next ad is tried.
                    if (i == ads.size - 1) {
                        running = false
                        AdStats.markVideoAdRequest()
                        showAd(true, data?.final_ad_id, data?.final_ad_code)
                    }
                } else if (i == ads.size - 1) {
                    // every ad hit a limit: widen the limits that were reached and try again
                    if (hourCount >= hour) hourFactor++
                    if (dayCount >= day) dayFactor++
                    if (maxCount >= max) maxFactor++
                }
            }
        }
    }

    /**
     * Receives every id passed to showAd, including final ad ids and ids from error retries.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    /**
     * Plays a video via CsjAdManager; only onAdShow records a show in AdStats, under the label
     * "csj".
     */
    private fun showCsjVideo(isFinal: Boolean, id: String) {
        CsjAdManager.showRewardVideo(activity, id, object : CsjAdListener {
            override fun onAdShow() {
                AdStats.recordVideoAdShown("csj")
                eventListener?.onCsjShown()
            }

            // A failed non-final ad falls back to style "20"'s final ad, re-read from storage
            // because this callback holds no parsed data; showAd runs once per matching style. If
            // the stored configuration is empty nothing further happens and no listener is told. A
            // failed final ad reports onFallback.
            override fun onError() {
                if (!isFinal) {
                    AdStats.markVideoAdRequest()
                    val adVideoDialog2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (adVideoDialog2 != null && adVideoDialog2.isNotEmpty()) {
                        val adsData = AdConfigParser.fromJson(
                            adVideoDialog2, AdConfig2Data.BusData::class.java
                        )
                        if (adsData.styles != null) {
                            for (i in adsData.styles!!.indices) {
                                if (adsData.styles!![i].style_id == "20") {
                                    showAd(true,
                                        adsData.styles!![i].final_ad_id,
                                        adsData.styles!![i].final_ad_code
                                    )
                                }
                            }
                        }
                    }
                } else eventListener?.onFallback()
            }

            override fun onAdSkip() {}
            override fun onAdVideoBarClick() {}
            override fun onComplete() {
                eventListener?.onAdComplete()
            }

            override fun onPlayEnd() = Unit

            override fun onAdClose() {
                eventListener?.onCsjClosed()
            }
        })
    }

    /**
     * Same flow as showCsjVideo through GdtAdManager, recording shows as "gdt".
     */
    private fun showGdtVideo(isFinal: Boolean, id: String) {
        GdtAdManager.showAd(activity, id, object : GdtAdListener {
            override fun onAdShow() {
                AdStats.recordVideoAdShown("gdt")
                eventListener?.onGdtShown()
            }

            // The AdError is not read; recovery matches the other providers.
            override fun onError(error: AdError) {
                if (!isFinal) {
                    AdStats.markVideoAdRequest()
                    val adVideoDialog2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (adVideoDialog2 != null && adVideoDialog2.isNotEmpty()) {
                        val adsData = AdConfigParser.fromJson(
                            adVideoDialog2, AdConfig2Data.BusData::class.java
                        )
                        if (adsData.styles != null) {
                            for (i in adsData.styles!!.indices) {
                                if (adsData.styles!![i].style_id == "20") {
                                    showAd(true,
                                        adsData.styles!![i].final_ad_id,
                                        adsData.styles!![i].final_ad_code
                                    )
                                }
                            }
                        }
                    }
                } else eventListener?.onFallback()
            }

            override fun onPlayEnd() {}
            override fun onComplete() {
                eventListener?.onAdComplete()
            }

            override fun onAdClose() {
                eventListener?.onGdtClosed()
            }
        })
    }

    /**
     * Same flow through RewardVideoManager.instance.showSimpleAd, recording shows as "sigmob".
     */
    private fun showSigmobVideo(isFinal: Boolean, id: String) {
        RewardVideoManager.instance.showSimpleAd(activity, id, object : SimpleRewardListener {
            override fun onAdShow() {
                AdStats.recordVideoAdShown("sigmob")
                eventListener?.onSigmobShown()
            }

            override fun onError() {
                if (!isFinal) {
                    AdStats.markVideoAdRequest()
                    val adVideoDialog2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (adVideoDialog2 != null && adVideoDialog2.isNotEmpty()) {
                        val adsData = AdConfigParser.fromJson(
                            adVideoDialog2, AdConfig2Data.BusData::class.java
                        )
                        if (adsData.styles != null) {
                            for (i in adsData.styles!!.indices) {
                                if (adsData.styles!![i].style_id == "20") {
                                    showAd(true,
                                        adsData.styles!![i].final_ad_id,
                                        adsData.styles!![i].final_ad_code
                                    )
                                }
                            }
                        }
                    }
                } else eventListener?.onFallback()
            }

            override fun onPlayEnd() {}
            override fun onComplete() {
                eventListener?.onAdComplete()
            }

            override fun onAdClose() {
                eventListener?.onSigmobClosed()
            }
        })
    }

    /**
     * Same flow through AdLauncher.showAd, recording shows as "rs".
     */
    private fun showRsVideo(isFinal: Boolean, id: String) {
        AdLauncher.showAd(activity, id, object : AdCallback {
            override fun onAdShow() {
                AdStats.recordVideoAdShown("rs")
                eventListener?.onRsShown()
            }

            // The retried final ad is started with isFinal true, so a second failure ends in
            // onFallback rather than another retry.
            override fun onError() {
                if (!isFinal) {
                    AdStats.markVideoAdRequest()
                    val adVideoDialog2 = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (adVideoDialog2 != null && adVideoDialog2.isNotEmpty()) {
                        val adsData = AdConfigParser.fromJson(
                            adVideoDialog2, AdConfig2Data.BusData::class.java
                        )
                        if (adsData.styles != null) {
                            for (i in adsData.styles!!.indices) {
                                if (adsData.styles!![i].style_id == "20") {
                                    showAd(true,
                                        adsData.styles!![i].final_ad_id,
                                        adsData.styles!![i].final_ad_code
                                    )
                                }
                            }
                        }
                    }
                } else eventListener?.onFallback()
            }

            override fun onPlayEnd() {}
            override fun onComplete() {
                eventListener?.onAdComplete()
            }

            override fun onAdClose() {
                eventListener?.onRsClosed()
            }
        })
    }
}
