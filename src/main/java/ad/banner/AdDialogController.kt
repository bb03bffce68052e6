/*
 * Picks one ad for a dialog from the configuration cached under "ad_video_dialog_new" and shows it
 * through one of four provider paths, relaying their show and close events to a DialogAdListener.
 * showAds walks the ads of style "20" in order and takes the first one that has status "0", or
 * that is within its hour, day and max limits and past its interval. showAd then reports the pick
 * to the AdShowListener and dispatches on ad_id. When a non-final ad fails, the style's final ad
 * is shown with isFinal true, and when that final ad fails, onAllAdsFailed is reported. Set the
 * listeners before calling showAds, because unset listeners are skipped.
 */
package ad.banner

import ad.csj.CsjAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import ad.launcher.AdLauncher
import ad.rewardvideo.RewardVideoManager
import android.app.Activity
import app.ads.provider.GdtAdHelper
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

class AdDialogController(val activity: Activity) {
    /**
     * Cleared once an ad is picked; showAds sets it back to true at the start of each search.
     */
    private var isSearching = true
    /**
     * Factors applied to each ad's hour, day and max limits. One grows by one when the last ad of
     * a pass misses that limit, and nothing here lowers them, so they carry over between showAds
     * calls on this instance.
     */
    private var hourMultiple = 1
    private var dayMultiple = 1
    private var maxMultiple = 1

    /**
     * Each provider path fires only its own shown/closed pair, plus onAdStarted from its
     * onComplete. showAds also reports onAllAdsFailed when the cache or style "20" is missing.
     */
    interface DialogAdListener {
        // 通用回调
        fun onAdStarted()
        fun onAllAdsFailed()

        // 各平台回调
        fun onCsjAdShown()
        fun onCsjAdClosed()

        fun onGdtAdShown()
        fun onGdtAdClosed()

        fun onRewardAdShown()
        fun onRewardAdClosed()

        fun onSigmobAdShown()
        fun onSigmobAdClosed()
    }

    private var dialogListener: DialogAdListener? = null

    fun setOnDialogAdListener(listener: DialogAdListener) {
        dialogListener = listener
    }

    /**
     * Receives the ad_id of every showAd call, including fallback and unhandled ids, before any
     * provider is called.
     */
    interface AdShowListener {
        fun onAdSelected(ad_id: String?)
    }

    private var adShowListener: AdShowListener? = null

    fun setOnAdShowListener(listener: AdShowListener) {
        adShowListener = listener
    }

    /**
     * Shows the ad through RewardVideoManager. Its error handler, repeated in the three other show
     * methods, is the fallback step: a non-final failure calls showAd again with isFinal true, and
     * a failure with isFinal true ends the chain.
     */
    private fun showSigmobAd(isFinal: Boolean, code: String, multiple: Int) {
        RewardVideoManager.showSimpleAd(activity, code, object : RewardVideoManager.SimpleRewardListener {
            override fun onError() {
                if (!isFinal) {
                    AdStats.reportFallback()
                    // The cache is read again rather than reusing what showAds found; if it is
                    // empty or has no style "20", nothing further is called.
                    val cacheResult: String? = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!cacheResult.isNullOrEmpty()) {
                        var config2Data: AdConfig2Data.BusData = AdConfigParser.parse(cacheResult, AdConfig2Data.BusData::class.java)
                        config2Data?.let {
                            config2Data?.styles?.forEach {
                                // Each style with id "20" starts its own final showAd.
                                if (it.style_id == "20") {
                                    showAd(true, it.final_ad_id, it.final_ad_code, multiple)
                                }
                            }
                        }
                    }
                } else {
                    // 所有广告已尝试完毕，没有一个展示成功
                    dialogListener?.onAllAdsFailed()
                }
            }

            override fun onAdClose() {
                dialogListener?.onSigmobAdClosed()
            }

            // onComplete is relayed as onAdStarted; onPlayEnd is ignored.
            override fun onComplete() {
                dialogListener?.onAdStarted()
            }

            override fun onAdShow() {
                // Each path reports shows with its own tag: "sigmob", "rs", "gdt" or "csj".
                AdStats.reportShow("sigmob")
                dialogListener?.onSigmobAdShown()
            }

            override fun onPlayEnd() {
            }
        })
    }

    /**
     * Same flow through AdLauncher, reporting closes via onRewardAdClosed.
     */
    private fun showRewardAd(isFinal: Boolean, code: String, multiple: Int) {
        AdLauncher.instance.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onError() {
                if (!isFinal) {
                    AdStats.reportFallback()
                    val cacheResult: String? = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!cacheResult.isNullOrEmpty()) {
                        var config2Data: AdConfig2Data.BusData = AdConfigParser.parse(cacheResult, AdConfig2Data.BusData::class.java)
                        config2Data?.let {
                            config2Data?.styles?.forEach {
                                if (it.style_id == "20") {
                                    showAd(true, it.final_ad_id, it.final_ad_code, multiple)
                                }
                            }
                        }
                    }
                } else {
                    // 所有广告已尝试完毕，没有一个展示成功
                    dialogListener?.onAllAdsFailed()
                }
            }

            override fun onAdClose() {
                dialogListener?.onRewardAdClosed()
            }

            override fun onComplete() {
                dialogListener?.onAdStarted()
            }

            override fun onAdShow() {
                AdStats.reportShow("rs")
                dialogListener?.onRewardAdShown()
            }

            override fun onPlayEnd() {
            }
        })
    }

    /**
     * Same flow through GdtAdHelper; the AdError passed to onError is not read.
     */
    private fun showGdtAd(isFinal: Boolean, code: String, multiple: Int) {
        GdtAdHelper.showAd(activity, code, object : GdtAdHelper.GdtAdListener {
            override fun onError(adError: AdError) {
                if (!isFinal) {
                    AdStats.reportFallback()
                    val cacheResult: String? = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!cacheResult.isNullOrEmpty()) {
                        var config2Data: AdConfig2Data.BusData = AdConfigParser.parse(cacheResult, AdConfig2Data.BusData::class.java)
                        config2Data?.let {
                            config2Data?.styles?.forEach {
                                if (it.style_id == "20") {
                                    showAd(true, it.final_ad_id, it.final_ad_code, multiple)
                                }
                            }
                        }
                    }
                } else {
                    // 所有广告已尝试完毕，没有一个展示成功
                    dialogListener?.onAllAdsFailed()
                }
            }

            override fun onAdClose() {
                dialogListener?.onGdtAdClosed()
            }

            override fun onComplete() {
                dialogListener?.onAdStarted()
            }

            override fun onAdShow() {
                AdStats.reportShow("gdt")
                dialogListener?.onGdtAdShown()
            }

            override fun onPlayEnd() {
            }
        })
    }


    /**
     * Same flow through CsjAdManager; bar-click and skip events are ignored.
     */
    private fun showCsjAd(isFinal: Boolean, code: String, multiple: Int) {
        CsjAdManager.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onError() {
                if (!isFinal) {
                    AdStats.reportFallback()
                    val cacheResult: String? = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!cacheResult.isNullOrEmpty()) {
                        var config2Data: AdConfig2Data.BusData = AdConfigParser.parse(cacheResult, AdConfig2Data.BusData::class.java)
                        config2Data?.let {
                            config2Data?.styles?.forEach {
                                if (it.style_id == "20") {
                                    showAd(true, it.final_ad_id, it.final_ad_code, multiple)
                                }
                            }
                        }
                    }
                } else {
                    // 所有广告已尝试完毕，没有一个展示成功
                    dialogListener?.onAllAdsFailed()
                }
            }

            override fun onAdClose() {
                dialogListener?.onCsjAdClosed()
            }

            override fun onComplete() {
                dialogListener?.onAdStarted()
            }


            override fun onAdVideoBarClick() {
            }

            override fun onAdShow() {
                AdStats.reportShow("csj")
                dialogListener?.onCsjAdShown()
            }

            override fun onPlayEnd() {
            }

            override fun onAdSkip() {
            }
        })
    }

    /**
     * 前置广告选取
     */
    fun showAd(isFinal: Boolean, ad_id: String?, code: String?, multiple: Int) {
        adShowListener?.onAdSelected(ad_id)
        // Only ids "1" to "4" start an ad; any other id, including null, ends here with no failure
        // reported. For those four ids, code must be non-null, or !! throws NullPointerException.
        when (ad_id) {
            "1" -> showCsjAd(isFinal, code!!, multiple)
            "2" -> showGdtAd(isFinal, code!!, multiple)
            "3" -> showSigmobAd(isFinal, code!!, multiple)
            "4" -> showRewardAd(isFinal, code!!, multiple)
        }
    }

    // 按各广告的频次限制从配置中选取要展示的广告
    fun showAds(multiple: Int) {
        val cacheResult: String? =
            SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!cacheResult.isNullOrEmpty()) {
            var config2Data: AdConfig2Data.BusData =
                AdConfigParser.parse(cacheResult, AdConfig2Data.BusData::class.java)

            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // 取出广告
            var style: AdConfig2Data.Style? = null
            // If several styles have id "20", the last one wins, since each match overwrites style
            // and ads.
            config2Data?.let {
                config2Data?.styles?.let {
                    config2Data?.styles?.forEach {
                        if (it.style_id == "20") {
                            style = it
                            // With no style 20, ads stays null and all ads are reported failed.
                            ads = it.ads
                        }
                    }
                }
            }
            // style is set together with ads, so past this check style is non-null.
            if (ads == null) {
                dialogListener?.onAllAdsFailed()
                return
            }
            // j counts passes over the list. A pass repeats only when nothing was picked, which
            // lets the raised multipliers loosen the limits.
            var j = 0
            isSearching = true
            while (isSearching) {
                j += 1
                // After ten full passes, the style's final ad is shown with isFinal true, so its
                // failure reports onAllAdsFailed directly.
                if (j > 10) {
                    AdStats.reportFallback()

                    showAd(true, style?.final_ad_id, style?.final_ad_code, multiple)
                    return
                }

                for (index in ads!!.indices) {
                    // Status "0" picks the ad at once, skipping every limit and interval check.
                    if (ads!![index].status == "0") {
                        AdStats.reportFallback()
                        isSearching = false
                        showAd(false, ads!![index].ad_id, ads!![index].code, multiple)
                        return
                    } else {
                        AdStats.reportFallback()

                        AdStats.markAdChecked(ads!!, index)

                        // 最大量
                        val maxLimit = (ads!![index].max ?: 0) * maxMultiple
                        // 日量
                        val dayLimit = (ads!![index].day ?: 0) * dayMultiple
                        // 小时量
                        val hourLimit = (ads!![index].hour ?: 0) * hourMultiple
                        // 间隔时间
                        val interval = ads!![index].interval ?: 0

                        // 已展示次数（小时）
                        val hourCount = AdStats.getHourCount()
                        // 已展示次数（天）
                        val dayCount = AdStats.getDayCount()
                        // 已展示次数（最大）
                        val maxCount = AdStats.getMaxCount()
                        // The three counts and lastShowTime are read with no ad argument, so every
                        // ad is measured against the same values.
                        val lastShowTime = AdStats.getLastShowTime()
                        // A null max, day or hour becomes 0 above, and 0 times any multiplier
                        // stays 0, so with counts of zero or more that ad never passes this check.
                        if (hourCount < hourLimit && dayCount < dayLimit && maxCount < maxLimit) {
                            // interval is in seconds and is compared with a millisecond
                            // difference, so interval 30 needs more than 30000 ms since
                            // lastShowTime.
                            if (System.currentTimeMillis() - lastShowTime > interval * 1000) {
                                isSearching = false
                                AdStats.reportFallback()
                                showAd(false, ads!![index].ad_id, ads!![index].code, multiple)
                                return
                            } else {
                                // An ad within its limits but shown too recently yields to the
                                // next one; only on the last ad is the final ad shown instead.
                                // There is no return here, so isSearching false ends the while
                                // loop after this last index.
                                if (index == ads!!.size - 1) {
                                    isSearching = false
                                    AdStats.reportFallback()
                                    showAd(true, style?.final_ad_id, style?.final_ad_code, multiple)
                                }
                            }
                        } else {
                            // Multipliers rise only when the last ad misses its limits, judged
                            // against that ad's limits. Example: hour 3, hourMultiple 1 and
                            // hourCount 3 give limit 3, which fails; hourMultiple becomes 2, so
                            // the next pass allows 6, and 3 < 6 passes.
                            if (index == ads!!.size - 1) {
                                if (hourCount >= hourLimit) {
                                    hourMultiple += 1
                                }
                                if (dayCount >= dayLimit) {
                                    dayMultiple += 1
                                }
                                if (maxCount >= maxLimit) {
                                    maxMultiple += 1
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // 数据为空直接结束
            dialogListener?.onAllAdsFailed()
        }
    }
}
