/*
 * Chooses one rewarded video ad from a config stored through SPUtils under "ad_video_dialog_new"
 * and shows it on the given activity, falling back once to a final ad when the first one fails.
 * showAd walks the ads of style "20" and passes over entries whose hour, day or total show counts
 * from AdStats have reached their scaled limits or whose interval has not yet elapsed. It hands
 * its pick to dispatchAd, which maps ids "1" to "4" onto four network wrappers whose callbacks
 * turn network events into AdEventListener calls. A first ad that errors leads to the style's
 * final ad with last set to true, and an erroring final ad ends in onAllFailed. The quota
 * multipliers are instance state that persists across showAd calls, so listeners should be set
 * before showAd, since events raised while they are null are dropped.
 */
package ad.banner

import android.app.Activity
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.bean.AdConfig2Data.Ads
import com.zaltavia.utils.bean.AdConfig2Data.Style
import com.zaltavia.utils.sp.SPUtils
import ad.csj.CsjAdManager
import app.ads.provider.GdtAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import ad.launcher.AdLauncher
import ad.rewardvideo.RewardVideoManager

/**
 * 视频广告弹窗控制器
 * 负责广告轮询、配额检查与各平台激励视频广告调用
 */
class VideoAdDialogController(val activity: Activity) {

    /**
     * Stays true until a network is chosen; showAd sets it again on each call.
     */
    private var searching = true
    /**
     * Multipliers applied to each entry's hour, day and max limits in showAd. All start at 1, grow
     * only when the last entry of a pass is over quota, and are never reset, so limits loosened in
     * one showAd call stay loosened for later calls on this controller.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var maxCount = 1

    /**
     * Both listeners are optional, and every call on them goes through ?., so with none set the
     * events and the selected id are dropped without notice.
     */
    private var eventListener: AdEventListener? = null
    private var adIdListener: AdIdListener? = null

    /**
     * Called from dispatchAd with the chosen id before any network is asked to show, including
     * null and ids that no branch there handles.
     */
    fun interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    /**
     * Each network reports its own shown and closed pair, while onRewarded comes from any
     * network's completion. onAllFailed is raised for an empty config, a missing style "20", or an
     * error from an ad dispatched with last set to true.
     */
    interface AdEventListener {
        fun onAllFailed()
        fun onGdtShown()
        fun onGdtClosed()
        fun onCsjShown()
        fun onCsjClosed()
        fun onSigmobShown()
        fun onSigmobClosed()
        fun onRsShown()
        fun onRsClosed()
        fun onRewarded()
    }

    /**
     * last is true when this is already the style's final ad, so an error ends the chain with
     * onAllFailed instead of trying again; multiple is only carried into that retry.
     */
    private fun showCsjAd(last: Boolean, code: String, multiple: Int) {
        CsjAdManager.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onAdShow() {
                AdStats.recordShow("csj")
                eventListener?.onCsjShown()
            }

            override fun onAdVideoBarClick() {}

            override fun onAdClose() {
                eventListener?.onCsjClosed()
            }

            override fun onPlayEnd() {
            }

            override fun onAdSkip() {
            }

            override fun onComplete() {
                eventListener?.onRewarded()
            }

            // On a first-try error the config is read again and the final ad of style "20" is
            // dispatched with last set to true, so a second failure reaches onAllFailed rather
            // than looping; a failure of the final ad itself goes straight to onAllFailed.
            override fun onError() {
                if (!last) {
                    AdStats.recordRequest()
                    val newBeans = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    // If the config has been cleared since showAd, the retry stops here and the
                    // listener gets neither a show nor onAllFailed.
                    if (newBeans.isNullOrEmpty()) return
                    val adData: AdConfig2Data.BusData = AdConfigParser.parse(
                        newBeans, AdConfig2Data.BusData::class.java
                    )
                    adData.styles?.let { styles ->
                        val styleList: ArrayList<Style> = styles
                        for (i in styleList.indices) {
                            val style = styleList[i]
                            // Every style "20" entry triggers its own dispatch here, unlike
                            // showAd, which keeps only the last match, so a config with two such
                            // styles would start two final ads.
                            if (style.style_id == "20") {
                                dispatchAd(
                                    true,
                                    style.final_ad_id, style.final_ad_code, multiple
                                )
                            }
                        }
                    }
                } else {
                    eventListener?.onAllFailed()
                }
            }
        })
    }

    /**
     * Same flow as showCsjAd, for id "2". The AdError passed to onError is not read, and shows are
     * recorded under "gdt".
     */
    private fun showGdtAd(last: Boolean, code: String, multiple: Int) {
        GdtAdManager.showAd(activity, code, object : GdtAdManager.GdtAdListener {
            override fun onAdShow() {
                AdStats.recordShow("gdt")
                eventListener?.onGdtShown()
            }

            override fun onAdClose() {
                eventListener?.onGdtClosed()
            }

            override fun onComplete() {
                eventListener?.onRewarded()
            }

            override fun onError(error: AdError) {
                if (!last) {
                    AdStats.recordRequest()
                    val newBeans = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (newBeans.isNullOrEmpty()) return
                    val adData: AdConfig2Data.BusData = AdConfigParser.parse(
                        newBeans, AdConfig2Data.BusData::class.java
                    )
                    adData.styles?.let { styles ->
                        val styleList: ArrayList<Style> = styles
                        for (i in styleList.indices) {
                            val style = styleList[i]
                            if (style.style_id == "20") {
                                dispatchAd(
                                    true,
                                    style.final_ad_id, style.final_ad_code, multiple
                                )
                            }
                        }
                    }
                } else {
                    eventListener?.onAllFailed()
                }
            }

            override fun onPlayEnd() {}
        })
    }

    /**
     * Same flow for id "4" through AdLauncher, with shows recorded under "rs". Its error path
     * rereads the config exactly as the other networks do.
     */
    private fun showRewardSdkAd(last: Boolean, code: String, multiple: Int) {
        AdLauncher.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onAdShow() {
                AdStats.recordShow("rs")
                eventListener?.onRsShown()
            }

            override fun onAdClose() {
                eventListener?.onRsClosed()
            }

            override fun onComplete() {
                eventListener?.onRewarded()
            }

            override fun onError() {
                if (!last) {
                    AdStats.recordRequest()
                    val newBeans = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (newBeans.isNullOrEmpty()) return
                    val adData: AdConfig2Data.BusData = AdConfigParser.parse(
                        newBeans, AdConfig2Data.BusData::class.java
                    )
                    adData.styles?.let { styles ->
                        val styleList: ArrayList<Style> = styles
                        for (i in styleList.indices) {
                            val style = styleList[i]
                            if (style.style_id == "20") {
                                dispatchAd(
                                    true,
                                    style.final_ad_id, style.final_ad_code, multiple
                                )
                            }
                        }
                    }
                } else {
                    eventListener?.onAllFailed()
                }
            }

            override fun onPlayEnd() {}
        })
    }

    /**
     * Id "3" goes through RewardVideoManager.showSimpleAd. The listener methods come in a
     * different order, but the rules match the other networks, and shows are recorded under
     * "sigmob".
     */
    private fun showSigmobAd(last: Boolean, code: String, multiple: Int) {
        RewardVideoManager.showSimpleAd(
            activity,
            code,
            object : RewardVideoManager.SimpleRewardListener {
                override fun onComplete() {
                    eventListener?.onRewarded()
                }

                override fun onAdClose() {
                    eventListener?.onSigmobClosed()
                }

                override fun onError() {
                    if (!last) {
                        AdStats.recordRequest()
                        val newBeans = SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (newBeans.isNullOrEmpty()) return
                        val adData: AdConfig2Data.BusData = AdConfigParser.parse(
                            newBeans, AdConfig2Data.BusData::class.java
                        )
                        adData.styles?.let { styles ->
                            val styleList: ArrayList<Style> = styles
                            for (i in styleList.indices) {
                                val style = styleList[i]
                                if (style.style_id == "20") {
                                    dispatchAd(
                                        true,
                                        style.final_ad_id, style.final_ad_code, multiple
                                    )
                                }
                            }
                        }
                    } else {
                        eventListener?.onAllFailed()
                    }
                }

                override fun onAdShow() {
                    AdStats.recordShow("sigmob")
                    eventListener?.onSigmobShown()
                }

                override fun onPlayEnd() {}
            })
    }

    /**
     * Picks the first usable entry from the ads of the last style with id "20". `multiple` is
     * passed through to the display callbacks unchanged. With an empty config it reports
     * onAllFailed at once. If no style "20" exists, it also reports onAllFailed at once.
     */
    fun showAd(multiple: Int) {
        // finalListBeans keeps the style whose final_ad_id and final_ad_code serve as the fallback
        // when the search gives up or the last entry is still waiting on its interval.
        var finalListBeans: Style? = null
        var newBeans: ArrayList<Ads>? = null
        val secondBeans = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (secondBeans.isNullOrEmpty()) {
            eventListener?.onAllFailed()
            return
        }
        val adData: AdConfig2Data.BusData = AdConfigParser.parse(
            secondBeans, AdConfig2Data.BusData::class.java
        )
        adData.styles?.let { styles ->
            val styleList: ArrayList<Style> = styles
            for (i in styleList.indices) {
                if (styleList[i].style_id == "20") {
                    finalListBeans = styleList[i]
                    // ads!! throws if a style "20" has no ads list; when several styles match, the
                    // later one overwrites both locals.
                    newBeans = styleList[i].ads!!
                }
            }
        }
        // Reached when no style "20" exists or styles itself is null.
        if (newBeans == null) {
            eventListener?.onAllFailed()
            return
        }
        // j counts full passes over the list. An empty ads list never ends a pass with a pick, so
        // it runs ten empty passes and then dispatches the final ad.
        var j = 0
        searching = true
        while (searching) {
            j++
            if (j > MAX_SEARCH_COUNT) {
                // The search gives up here after MAX_SEARCH_COUNT passes without a dispatch, and
                // sends the final ad with last set to true.
                AdStats.recordRequest()
                dispatchAd(
                    true,
                    finalListBeans?.final_ad_id, finalListBeans?.final_ad_code, multiple
                )
                break
            }
            for (i in newBeans!!.indices) {
                val adItem = newBeans!![i]
                // An entry with status "0" is dispatched at once, without any quota or interval
                // check, so it wins over every entry after it.
                if (adItem.status == "0") {
                    searching = false
                    AdStats.recordRequest()
                    dispatchAd(
                        false,
                        adItem.ad_id, adItem.code, multiple
                    )
                    return
                } else {
                    AdStats.recordRequest()
                    // recordAd is called with the list and this index on every pass that reaches
                    // this entry, so an entry passed over in several passes is reported several
                    // times.
                    AdStats.recordAd(newBeans, i)
                    // Each limit is scaled by its multiplier: max = 10 with maxCount = 2 gives
                    // maxCeil = 20. A missing max, day or hour gives a ceiling of 0 whatever the
                    // multiplier, so unless a shown count is below 0 that entry never passes the
                    // quota check.
                    val maxCeil = (adItem.max ?: 0) * maxCount
                    val dayCeil = (adItem.day ?: 0) * dayCount
                    val hourCeil = (adItem.hour ?: 0) * hourCount
                    val intervalTime = adItem.interval ?: 0
                    val hourPlay = AdStats.getHourShown()
                    val dayPlay = AdStats.getDayShown()
                    val maxPlay = AdStats.getMaxShown()
                    val lastTime = AdStats.getLastShowTime()
                    // All three shown counts must be strictly below their ceilings. Reaching any
                    // one of them, for example hourPlay = 3 with hourCeil = 3, sends the entry to
                    // the over-quota branch.
                    if (hourPlay < hourCeil && dayPlay < dayCeil && maxPlay < maxCeil) {
                        // interval is in seconds and the elapsed time is in milliseconds: with
                        // interval = 30 the entry is chosen only if more than 30000 ms have passed
                        // since AdStats.getLastShowTime.
                        if (System.currentTimeMillis() - lastTime > intervalTime * 1000) {
                            searching = false
                            AdStats.recordRequest()
                            dispatchAd(
                                false,
                                adItem.ad_id, adItem.code, multiple
                            )
                            return
                        } else if (i == newBeans!!.size - 1) {
                            searching = false
                            AdStats.recordRequest()
                            dispatchAd(
                                true,
                                finalListBeans?.final_ad_id, finalListBeans?.final_ad_code, multiple
                            )
                        }
                    } else {
                        if (i == newBeans!!.size - 1) {
                            // Only the counts found over quota on the last entry are raised. With
                            // hour = 2, hourCount = 1 and hourPlay = 2, hourCount becomes 2, so
                            // the next pass allows up to 4 shows that hour. An over-quota entry
                            // that is not last changes nothing.
                            if (hourPlay >= hourCeil) hourCount++
                            if (dayPlay >= dayCeil) dayCount++
                            if (maxPlay >= maxCeil) maxCount++
                        }
                    }
                }
            }
        }
    }

    /**
     * Also callable from outside the class. last and multiple are handed unchanged to the network
     * method, and the id listener is told first.
     */
    fun dispatchAd(last: Boolean, adId: String?, code: String?, multiple: Int) {
        adIdListener?.onAdIdSelected(adId)
        // Ids "1" to "4" select showCsjAd, showGdtAd, showSigmobAd and showRewardSdkAd. Any other
        // id, null included, shows nothing and raises no event, and code!! throws when a handled
        // id comes with a null code.
        when (adId) {
            "1" -> showCsjAd(last, code!!, multiple)
            "2" -> showGdtAd(last, code!!, multiple)
            "3" -> showSigmobAd(last, code!!, multiple)
            "4" -> showRewardSdkAd(last, code!!, multiple)
        }
    }

    /**
     * Replaces any earlier listener; only one of each kind is kept.
     */
    fun setEventListener(listener: AdEventListener) {
        eventListener = listener
    }

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    companion object {
        /**
         * Because j starts at 0 and is checked after incrementing, ten full passes run and the
         * eleventh turns into the fallback.
         */
        private const val MAX_SEARCH_COUNT = 10
    }
}
