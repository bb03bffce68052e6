/*
 * Picks one rewarded-video ad source from a cached JSON config and shows it, falling back to a
 * style-level "final" ad when no listed ad qualifies or a non-final ad fails. showAd reads the
 * config stored under "ad_video_dialog_new" and walks the ads of style "20" in order. Each ad is
 * checked against hour, day and total caps read from AdStats and against a minimum interval. The
 * chosen id and code go to dispatchAd, which routes to one of four show methods whose callbacks
 * record shows in AdStats and forward events to the AdEventListener.
 */
package ad.banner

import android.app.Activity
import ad.csj.CsjAdManager
import app.ads.provider.GdtAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import ad.launcher.AdLauncher
import ad.rewardvideo.RewardVideoManager
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Set both listeners before calling showAd, since events fired while a listener is null are
 * dropped by the null-safe calls.
 */
class AdVideoManager(val activity: Activity) {

    /**
     * Controls the polling loop in showAd and is cleared whenever an ad is dispatched inside a
     * round.
     */
    private var isLooping: Boolean = true
    /**
     * Scale factors for each ad's hour, day and total caps. Each grows by one after a round in
     * which the last ad hit that cap, and none is ever reset, so later showAd calls start with the
     * raised caps.
     */
    private var hourMultiplier = 1
    private var dayMultiplier =1
    private var maxMultiplier = 1
    fun showAd() {
        // A missing or empty config reports onAdError and dispatches nothing.
        val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (json.isNullOrEmpty()) {
            listener?.onAdError()
            return
        }


        // If several styles have id "20", the last one wins, because forEach keeps overwriting
        // both variables.
        val adConfig = AdConfigParser.parse<AdConfig2Data.BusData>(json, AdConfig2Data.BusData::class.java)
        var currentStyle: AdConfig2Data.Style? = null
        var ads :ArrayList<AdConfig2Data.Ads>? = null
        adConfig.styles?.forEach {
            if (it.style_id == "20") {
                currentStyle = it

                ads = it.ads
            }
        }
        // A style "20" with no ads list, or no such style at all, ends here with onAdError.
        if (ads == null) {
            listener?.onAdError()
            return
        }
        isLooping = true
        var maxLoopCount = 0

        // Each pass of this loop is one round over all ads. An empty ads list just runs through
        // the rounds to the final ad.
        while (isLooping) {
            // 最多轮询 10 次，超过后使用最终广告
            if (++maxLoopCount > 10) {
                // Reached on the eleventh increment, after ten rounds found nothing. The final ad
                // is sent as final, so its failure reports onAdError.
                AdStats.recordRequest()
                dispatchAd(true, currentStyle?.final_ad_id, currentStyle?.final_ad_code)
                return
            }
            for (index in ads!!.indices) {
                ads!![index].let { currentAd ->
                    if ("0" == currentAd.status) {
                        // An ad with status "0" is taken at once, with no cap or interval check.
                        AdStats.recordRequest()
                        isLooping = false
                        dispatchAd(false, currentAd.ad_id, currentAd.code)
                        return
                    }

                    // Every ad that is checked counts as a request and is marked used, even if it
                    // is then skipped.
                    AdStats.recordRequest()
                    AdStats.markAdUsed(ads!!, index)

                    val (currentMax, maxDay, maxHour, maxInterval) =
                        listOf(currentAd.max ?: 0, currentAd.day ?: 0, currentAd.hour ?: 0, currentAd.interval ?: 0)
                    // A missing cap reads as 0, and 0 times any multiplier stays 0, so such an ad
                    // never passes the cap check and only feeds the multipliers until the round
                    // limit.
                    val effectiveMax = currentMax * maxMultiplier
                    val effectiveDay = maxDay * dayMultiplier
                    val effectiveHour = maxHour * hourMultiplier


                    // These counts come from AdStats and are shared by all ads in the list, not
                    // kept per ad.
                    val hourCount = AdStats.getHourCount()
                    val dayCount = AdStats.getDayCount()
                    val maxCount = AdStats.getMaxCount()
                    val lastShowTime = AdStats.getLastShowTime()

                    // 满足频次控制 => 使用当前广告
                    if (hourCount < effectiveHour&&dayCount<effectiveDay&&maxCount<effectiveMax) {
                        // All three counts must be strictly below their scaled caps. Example: with
                        // an hour cap of 2 and hourCount 2, the ad fails in round one. If it is
                        // the last ad, hourMultiplier becomes 2, and round two passes because 2 <
                        // 4.
                        val currentTime = System.currentTimeMillis()
                        // The interval is in seconds. With an interval of 30, the ad is skipped
                        // while 30000 ms or less have passed since the last show.
                        val intervalMillis = maxInterval * 1000
                        val timePassed = currentTime - lastShowTime
                        if (timePassed <= intervalMillis) {
                            // 如果当前是最后一个广告，使用最终广告

                            if (index == ads!!.size - 1) {
                                // The ad is too soon and no later ad is left, so the final ad is
                                // sent. There is no return here, but clearing isLooping ends the
                                // while loop once this last for pass finishes. A too-soon ad that
                                // is not last simply yields to the next ad.
                                isLooping = false
                                AdStats.recordRequest()
                                dispatchAd(true, currentStyle?.final_ad_id, currentStyle?.final_ad_code)
                            }
                        } else {
                            // 如果间隔时间满足，播放当前广告
                            isLooping = false
                            AdStats.recordRequest()

                            dispatchAd(false, currentAd.ad_id, currentAd.code)
                            return
                        }
                    }
                    else {
                        // 最后一个广告仍不满足时，已达上限的倍数递增
                        if (index == ads!!.size - 1) {
                            // Only the last ad raises multipliers, and only for the caps it
                            // reached. Earlier ads that hit caps pass to the next ad without any
                            // change.
                            if (hourCount >= effectiveHour) {
                                hourMultiplier++
                            }
                            if (dayCount >= effectiveDay) {
                                dayMultiplier++
                            }
                            if (maxCount >= effectiveMax) {
                                maxMultiplier++
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells adIdListener the chosen id before showing, even for ids that no branch handles.
     */
    fun dispatchAd(isFinal: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdIdSelected(adId)

        // Ids "1" to "4" pick a show method. Any other id, including null, shows nothing and fires
        // no event. The code must be non-null for the handled ids, because !! throws otherwise.
        when (adId) {
            "1" -> showCsjAd(isFinal, code!!)
            "2" -> showGdtAd(isFinal, code!!)
            "3" -> showSigmobAd(isFinal, code!!)
            "4" -> showRsAd(isFinal, code!!)
        }
    }

    private fun showCsjAd(isFinal: Boolean, code: String) {
        CsjAdManager.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            // The show is recorded in AdStats under a per-source tag, so the counts showAd reads
            // include it.
            override fun onAdShow() {
                AdStats.recordShow("csj")
                listener?.onCsjAdShow()
            }
            override fun onComplete() {
                listener?.onAdComplete()
            }
            override fun onAdVideoBarClick() {}
            override fun onPlayEnd() {}
            override fun onAdSkip() {}
            override fun onAdClose() {
                listener?.onCsjAdClose()
            }
            // A failed final ad ends with onAdError. A failed non-final ad re-reads the config and
            // sends the style "20" final ad as final, so a second failure stops there. If the
            // config is empty by then, no event is reported.
            override fun onError() {
                if(isFinal) {
                    listener?.onAdError()
                }else{
                    AdStats.recordRequest()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if(!json.isNullOrEmpty()) {
                        val adConfig = AdConfigParser.parse<AdConfig2Data.BusData>(json, AdConfig2Data.BusData::class.java)
                        adConfig.styles?.forEach {
                            if(it.style_id == "20"){
                                dispatchAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Follows the same pattern as showCsjAd with the tag "gdt"; the fallback ignores the AdError.
     */
    private fun showGdtAd(isFinal: Boolean, code: String) {
        GdtAdManager.showAd(activity, code, object : GdtAdManager.GdtAdListener {
            override fun onAdShow() {
                AdStats.recordShow("gdt")
                listener?.onGdtAdShow()
            }
            override fun onComplete() {
                listener?.onAdComplete()
            }
            override fun onPlayEnd() {}
            override fun onAdClose() {
                listener?.onGdtAdClose()
            }
            override fun onError(adError: AdError) {
                if(isFinal) {
                    listener?.onAdError()
                }else{
                    AdStats.recordRequest()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if(!json.isNullOrEmpty()) {
                        val adConfig = AdConfigParser.parse<AdConfig2Data.BusData>(json, AdConfig2Data.BusData::class.java)
                        adConfig.styles?.forEach {
                            if(it.style_id == "20"){
                                dispatchAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Follows the same pattern with the tag "sigmob".
     */
    private fun showSigmobAd(isFinal: Boolean, code: String) {
        RewardVideoManager.showSimpleAd(activity, code, object : RewardVideoManager.SimpleRewardListener {
            override fun onPlayEnd() {}
            override fun onAdShow() {
                AdStats.recordShow("sigmob")
                listener?.onSigmobAdShow()
            }
            override fun onComplete() {
                listener?.onAdComplete()
            }
            override fun onAdClose() {
                listener?.onSigmobAdClose()
            }
            override fun onError() {
                if(isFinal) {
                    listener?.onAdError()
                }else{
                    AdStats.recordRequest()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if(!json.isNullOrEmpty()) {
                        val adConfig = AdConfigParser.parse<AdConfig2Data.BusData>(json, AdConfig2Data.BusData::class.java)
                        adConfig.styles?.forEach {
                            if(it.style_id == "20"){
                                dispatchAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Follows the same pattern with the tag "rs".
     */
    private fun showRsAd(isFinal: Boolean, code: String) {
        AdLauncher.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onAdShow() {
                AdStats.recordShow("rs")
                listener?.onRsAdShow()
            }
            override fun onComplete() {
                listener?.onAdComplete()
            }
            override fun onPlayEnd() {}
            override fun onError() {
                if(isFinal) {
                    listener?.onAdError()
                }else{
                    AdStats.recordRequest()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if(!json.isNullOrEmpty()) {
                        val adConfig = AdConfigParser.parse<AdConfig2Data.BusData>(json, AdConfig2Data.BusData::class.java)
                        adConfig.styles?.forEach {
                            if(it.style_id == "20"){
                                dispatchAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }
            override fun onAdClose() {
                listener?.onRsAdClose()
            }
        })
    }

    private var listener: AdEventListener? = null
    fun setEventListener(listener: AdEventListener) {
        this.listener = listener
    }

    /**
     * Told of every id passed to dispatchAd, fallbacks included.
     */
    private var adIdListener: AdIdListener? = null
    fun setAdIdListener(listener: AdIdListener) {
        this.adIdListener = listener
    }

    /**
     * Show and close events are reported per source, while completion and error are shared by all
     * sources.
     */
    interface AdEventListener {
        fun onAdError()
        fun onCsjAdShow()
        fun onGdtAdShow()
        fun onSigmobAdShow()
        fun onRsAdShow()
        fun onAdComplete()
        fun onCsjAdClose()
        fun onGdtAdClose()
        fun onSigmobAdClose()
        fun onRsAdClose()
    }


    /**
     * The id may be null when the style has no final ad id.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }
}
