/*
 * Picks one ad vendor at a time from a remotely configured list, then shows one of these formats
 * through that vendor's helper: banner, interstitial, full-screen, splash, native, plain video,
 * id-based video or reward video. Each run method reads the JSON stored under
 * "ad_video_dialog_new" and takes the ads of the style whose style_id is "20". It walks those ads
 * against the hourly, daily and total counts and the last show time that AdStats reports, and then
 * hands the chosen ad_id to that format's dispatch method, which routes it to a per-vendor show or
 * load method. Vendor callbacks go to the listener registered for that format. In most flows a
 * failed non-final ad is replaced by the style's final ad, while the CSJ, GDT, Sigmob and Kuaishou
 * reward loaders restart the selection instead. The limit multipliers, isRunning and freePick are
 * instance fields that every run shares, so calls on one instance affect each other, and a
 * listener must be set before a run for its events to arrive.
 */
package ad.banner

import ad.csj.CsjAdManager
import app.ads.provider.GdtAdHelper
import ad.init.AdConfigParser
import ad.init.AdStats
import ad.launcher.AdLauncher
import ad.rewardvideo.RewardVideoManager
import android.app.Activity
import android.util.Log
import android.view.View
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.qq.e.comm.util.AdError
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * 按云控配置（style_id 为 20）在多家广告厂商之间轮询选择并展示广告的控制器
 */
class RewardAdController2(private val activity: Activity) {
    /**
     * Listener fields, one per flow. Each stays null until its setter is called, and every forward
     * uses a safe call, so a flow with no listener drops its events without error. This one
     * receives the events of runVideoAdSequence and the four showXxxVideo helpers.
     */
    private var playListener: AdPlayListener? = null
    /**
     * Fed by runFullScreenAdSequence and the four showXxxFullScreen helpers, including onAdFailed7
     * for an empty config or a failed final ad.
     */
    private var bannerListener: AdBannerListener? = null
    /**
     * Fed by runBannerAdSequence and the four showXxxBanner helpers. onAdFailed5 marks an empty
     * config or a failed final banner.
     */
    private var interstitialListener: AdInterstitialListener? = null
    /**
     * Fed by runInterstitialAdSequence and the four showXxxInterstitial helpers. onAdFailed8 marks
     * an empty config or a failed final ad.
     */
    private var fullScreenListener: AdFullScreenListener? = null
    /**
     * Fed by runSplashAdSequence and the four showXxxSplash helpers, with onAdFailed4 as its
     * failure call.
     */
    private var splashListener: AdSplashListener? = null
    /**
     * Receives every reward loader's events. onFail is sent on an empty config, on a failed final
     * reward ad, and by dispatchRewardFinalAd when the stored config has become empty.
     */
    private var rewardListener: RewardVideoListener? = null
    /**
     * Fed by runNativeAdSequence and the four showXxxNative helpers, with onAdFailed6 as its
     * failure call.
     */
    private var nativeListener: AdNativeListener? = null
    /**
     * Fed by runVideoIdSequence and the four showXxxVideoById helpers, with onAdFailed3 as its
     * failure call.
     */
    private var fallbackListener: AdFallbackListener? = null
    /**
     * Called with the ad_id of every ad just before it is routed, final ads included. It therefore
     * also hears null IDs and IDs that match no vendor branch, which then show nothing.
     */
    private var adIdListener: AdIdListener? = null

    /**
     * Events of the plain video flow. onAdDone comes from a helper's onComplete, each Shown call
     * follows AdStats.recordShow for that vendor, and Closed comes from onAdClose. onAdFailed2 is
     * sent only for an empty config or a failed final ad; a non-final failure switches to the
     * final ad without telling this listener.
     */
    interface AdPlayListener {
        fun onAdDone()
        fun onAdFailed2()
        fun onCsjShown()
        fun onCsjClosed()
        fun onSigmobShown()
        fun onSigmobClosed()
        fun onGdtShown()
        fun onGdtClosed()
        fun onRsShown()
        fun onRsClosed()
    }

    /**
     * Events of the id-based video flow from runVideoIdSequence. It has the same shape as
     * AdPlayListener, with onAdFailed3 as the failure call.
     */
    interface AdFallbackListener {
        fun onAdDone()
        fun onAdFailed3()
        fun onCsjShown()
        fun onCsjClosed()
        fun onSigmobShown()
        fun onSigmobClosed()
        fun onGdtShown()
        fun onGdtClosed()
        fun onRsShown()
        fun onRsClosed()
    }

    /**
     * Events of the splash flow. Its failure call onAdFailed4 fires for an empty config or when
     * the final splash ad fails.
     */
    interface AdSplashListener {
        fun onAdDone()
        fun onAdFailed4()
        fun onCsjShown()
        fun onCsjClosed()
        fun onSigmobShown()
        fun onSigmobClosed()
        fun onGdtShown()
        fun onGdtClosed()
        fun onRsShown()
        fun onRsClosed()
    }

    /**
     * Despite the name, this listener receives the banner flow's events from runBannerAdSequence,
     * with onAdFailed5 as its failure call.
     */
    interface AdInterstitialListener {
        fun onAdDone()
        fun onAdFailed5()
        fun onCsjShown()
        fun onCsjClosed()
        fun onSigmobShown()
        fun onSigmobClosed()
        fun onGdtShown()
        fun onGdtClosed()
        fun onRsShown()
        fun onRsClosed()
    }

    /**
     * Events of the native flow. onAdFailed6 fires for an empty config or a failed final native
     * ad.
     */
    interface AdNativeListener {
        fun onAdDone()
        fun onAdFailed6()
        fun onCsjShown()
        fun onCsjClosed()
        fun onSigmobShown()
        fun onSigmobClosed()
        fun onGdtShown()
        fun onGdtClosed()
        fun onRsShown()
        fun onRsClosed()
    }

    /**
     * Receives the interstitial flow's events from runInterstitialAdSequence, with onAdFailed8 as
     * its failure call.
     */
    interface AdFullScreenListener {
        fun onAdDone()
        fun onAdFailed8()
        fun onCsjShown()
        fun onCsjClosed()
        fun onSigmobShown()
        fun onSigmobClosed()
        fun onGdtShown()
        fun onGdtClosed()
        fun onRsShown()
        fun onRsClosed()
    }

    /**
     * Reward-flow callbacks, one per vendor event, because each vendor SDK reports a different set
     * of events. The controller forwards each SDK event as it arrives and adds no ordering of its
     * own.
     */
    interface RewardVideoListener {
        /**
         * 百度激励视频播放完毕回调
         */
        fun onPlayCompleted()
        /**
         * 快手激励视频页面关闭
         */
        fun onRsPageDismissed()
        /**
         * 快手激励视频达到奖励节点
         */
        fun onRsRewardVerified()
        /**
         * 快手激励视频播放完毕回调
         */
        fun onRsPlayEnd()
        /**
         * 快手激励视频播放开始回调
         */
        fun onRsPlayStart()
        /**
         * 快手激励视频点击回调
         */
        fun onRsClicked()
        /**
         * Sigmob激励视频关闭回调
         */
        fun onSigmobClosed()
        /**
         * Sigmob激励视频点击回调
         */
        fun onSigmobClicked()
        /**
         * 百度激励视频达到奖励节点
         */
        fun onBaiduRewardVerified()
        /**
         * 广点通激励视频关闭回调
         */
        fun onGdtClosed()
        /**
         * 广点通激励视频播放完毕回调
         */
        fun onGdtFinished()
        /**
         * 广点通激励视频点击回调
         */
        fun onGdtClicked()
        /**
         * 百度激励视频关闭与点击回调
         */
        fun onBaiduClosed()
        /**
         * 广点通激励视频显示回调
         */
        fun onGdtShown()
        /**
         * 广点通激励视频，当前视频素材首次达到奖励节点回调
         */
        fun onGdtRewardReady()
        /**
         * 广告失败
         */
        fun onFail()
        /**
         * 百度激励视频显示回调
         */
        fun onBaiduShown()
        fun onRewardReady()
        /**
         * Sigmob激励视频播放完毕回调
         */
        fun onSigmobFinished()
        /**
         * Sigmob激励视频奖励回调
         */
        fun onSigmobRewardVerified(info: WindRewardInfo?)
        /**
         * Sigmob激励视频显示回调
         */
        fun onSigmobShown()
        /**
         * 穿山甲激励视频下载栏点击回调
         */
        fun onCsjBarClicked()
        /**
         * 穿山甲激励视频完成回调
         */
        fun onCsjDismissed()
        /**
         * 穿山甲激励视频播放完毕
         */
        fun onCsjPlayEnd()
        /**
         * 穿山甲激励视频显示回调
         */
        fun onCsjShown()
        /**
         * 穿山甲激励视频关闭回调
         */
        fun onCsjClosed()
    }

    /**
     * Receives the full-screen flow's events from runFullScreenAdSequence, with onAdFailed7 as its
     * failure call.
     */
    interface AdBannerListener {
        fun onAdDone()
        fun onAdFailed7()
        fun onCsjShown()
        fun onCsjClosed()
        fun onSigmobShown()
        fun onSigmobClosed()
        fun onGdtShown()
        fun onGdtClosed()
        fun onRsShown()
        fun onRsClosed()
    }

    /**
     * Declared as a fun interface so a Kotlin lambda can be passed to setAdIdListener.
     */
    fun interface AdIdListener {
        /**
         * ad_id: 1=穿山甲/2=广点通/3=Sigmob/4=快手；激励视频另有 5=快手/6=百度
         */
        fun onAdSelected(adId: String?)
    }

    /**
     * Multiplier for an item's hour limit. It starts at 1 and is only ever incremented, on a pass
     * whose last item is over its limits. Nothing here resets it, so a raise stays in force for
     * every later run of every format on this instance. Example: hour 2 with hourCount 1 gives an
     * hourly limit of 2; after one raise the limit is 4.
     */
    private var hourCount = 1
    /**
     * Multiplier for the day limit, handled the same way. Example: day 5 with dayCount 3 allows
     * the item while the daily count is below 15.
     */
    private var dayCount = 1
    /**
     * Multiplier for max, the total-count limit, raised under the same rule as the other two.
     */
    private var maxCount = 1
    /**
     * Loop flag of the run methods. Each run sets it to true on entry and to false just before a
     * status "0", limit-based or last-item dispatch. Each of those paths also returns, so the
     * while loop ends through a return or the 10-pass cap, not by reading this flag.
     */
    private var isRunning = true
    /**
     * Set by the reward sequence when it picked a status "0" item. A restart would pick that item
     * again, so a non-final reward failure then falls back to the final ad instead.
     */
    private var freePick = false

    // -------------------- 横幅策略 --------------------
    fun runBannerAdSequence(multiple: Int) {
        // Set the flag again because an earlier run on this instance left it false.
        isRunning = true
        val sp = SPUtils.getInstance()
        val adjson = sp.get("ad_video_dialog_new", "")
        // The config is read fresh on every run. A missing or empty value ends the banner run with
        // onAdFailed5 on interstitialListener, the listener that carries all banner events.
        if (adjson == null || adjson.isEmpty()) {
            interstitialListener?.onAdFailed5()
            return
        }
        // BusData holds the styles list. Every run and every fallback parses the stored JSON again
        // instead of keeping a parsed copy.
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        var style2: AdConfig2Data.Style? = null
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        // All styles are scanned without a break, so if several have style_id "20" the last one
        // wins. ads!! throws when that style has no ads array, and with no "20" style at all ads2
        // stays null.
        data.styles?.let { styles ->
            for (i in 0 until styles.size) {
                if (styles[i].style_id.equals("20")) {
                    style2 = styles[i]
                    ads2 = styles[i].ads!!
                }
            }
        }
        // Counts passes over the ads list. Selection gives up after 10 passes.
        var interation = 0
        while (isRunning) {
            interation++
            if (interation > 10) {
                // After 10 passes with no pick, the style's final ad is dispatched with isFinal
                // true, so its failure reports onAdFailed5 rather than retrying. An empty ads list
                // always ends here: each pass scans nothing, and the 11th iteration takes this
                // branch.
                AdStats.recordAttempt()
                dispatchBannerAd(
                    true,
                    style2?.final_ad_id,
                    style2?.final_ad_code,
                    multiple
                ); return
            }
            // Returns without a callback when no style "20" was found, as the splash and reward
            // sequences do.
            (ads2 ?: return).let { list ->
                for (i in list.indices) {
                    // A status "0" item is taken at once, ahead of every limit and interval check,
                    // and later items are never examined. Items before it on this pass have
                    // already been checked and recorded.
                    if (list[i].status == "0") {
                        // The attempt is counted before isRunning is cleared and the ad is
                        // dispatched as non-final.
                        AdStats.recordAttempt()
                        isRunning = false
                        dispatchBannerAd(false, list[i].ad_id, list[i].code, multiple); return
                    }
                    // Every examined item adds an attempt and is passed to AdStats.recordItem with
                    // its index before the counts are read.
                    AdStats.recordAttempt()
                    AdStats.recordItem(list, i)
                    // The effective limit is the configured value times the current multiplier. A
                    // missing max, day or hour becomes 0, and 0 times any multiplier stays 0, so
                    // such an item passes the checks below only if AdStats reports a count below
                    // zero.
                    val limitedCount = (list[i].max ?: 0) * maxCount
                    val limitedNum = (list[i].day ?: 0) * dayCount
                    val limitedNumhours = (list[i].hour ?: 0) * hourCount
                    // interval is in seconds, while the elapsed time below is in milliseconds,
                    // hence interval * 1000. Example: interval 30 needs more than 30000 ms since
                    // the last show. A missing interval is 0, so any positive elapsed time passes.
                    val interval = list[i].interval ?: 0
                    // These values are read after recordItem for the current index, on every
                    // iteration.
                    val hCount = AdStats.getHourCount()
                    val dCount = AdStats.getDayCount()
                    val tCount = AdStats.getTotalCount()
                    val lastTime = AdStats.getLastShowTime()
                    // All three counts must be strictly below their limits. Example: with hour 3,
                    // day 10, max 50 and all multipliers at 1, counts of 2, 9 and 49 pass, but an
                    // hourly count of 3 fails.
                    if ((hCount < limitedNumhours) && (dCount < limitedNum) && (tCount < limitedCount)) {
                        // Within limits and past the interval, so this item is shown as non-final;
                        // a vendor error then falls back to the final banner.
                        if (System.currentTimeMillis() - lastTime > interval * 1000) {
                            isRunning = false; AdStats.recordAttempt()
                            dispatchBannerAd(false, list[i].ad_id, list[i].code, multiple); return
                        } else if (i == list.size - 1) {
                            // Within limits but too soon since the last show. Earlier items just
                            // move on to the next one, while the last item makes the run dispatch
                            // the final ad at once instead of starting another pass.
                            isRunning = false; AdStats.recordAttempt()
                            dispatchBannerAd(
                                true,
                                style2?.final_ad_id,
                                style2?.final_ad_code,
                                multiple
                            ); return
                        }
                    } else if (i == list.size - 1) {
                        // The last item is over at least one limit. Each multiplier whose count
                        // has reached the last item's limit is raised, and the while loop then
                        // starts another pass with looser limits. Only the last item's limits are
                        // compared here. Example: last item hour 2 and hourly count 2 raises
                        // hourCount to 2, so that item's hourly limit becomes 4 on the next pass.
                        if (hCount >= limitedNumhours) hourCount++
                        if (dCount >= limitedNum) dayCount++
                        if (tCount >= limitedCount) maxCount++
                    }
                }
            }
        }
    }

    // 穿山甲横幅
    private fun showCsjBanner(isFinal: Boolean, code: String, topDp: Int) {
        // Shows a CSJ ad through CsjAdManager.showAd for the banner flow. topDp receives the run's
        // multiple value and is only carried into the fallback dispatch.
        CsjAdManager.instance.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onError() {
                // A non-final failure counts an attempt and re-reads the config to dispatch the
                // final banner. A failure of the final banner ends the flow with onAdFailed5.
                // Because the fallback passes isFinal true, each non-final failure leads to at
                // most one fallback per matching style.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    // If the config was cleared after the run started, the fallback stops here
                    // with no listener call.
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            // Every style with id "20" triggers its own final dispatch here, while
                            // the run method keeps only the last such style.
                            if (styles[i].style_id == "20") {
                                dispatchBannerAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    topDp
                                )
                            }
                        }
                    }
                } else {
                    interstitialListener?.onAdFailed5()
                }
            }

            override fun onComplete() {
                // The vendor's completion is reported as onAdDone.
                interstitialListener?.onAdDone()
            }

            override fun onAdShow() {
                // The show is counted under the "csj" tag before the listener hears of it.
                AdStats.recordShow("csj")
                interstitialListener?.onCsjShown()
            }

            override fun onAdClose() {
                interstitialListener?.onCsjClosed()
            }

            // Skip, play-end and bar-click events are not forwarded in the banner flow.
            override fun onAdSkip() {}
            override fun onPlayEnd() {}
            override fun onAdVideoBarClick() {}
        })
    }

    /**
     * GDT version of the banner helper, using GdtAdHelper.showAd. The AdError passed to onError is
     * not inspected, so every failure takes the same path.
     */
    private fun showGdtBanner(isFinal: Boolean, code: String, topDp: Int) {
        GdtAdHelper.instance.showAd(activity, code, object : GdtAdHelper.GdtAdListener {
            override fun onError(error: AdError) {
                // The fallback rule is the same as for the CSJ banner: count an attempt, then
                // dispatch the final ad of each "20" style.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchBannerAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    topDp
                                )
                            }
                        }
                    }
                } else {
                    interstitialListener?.onAdFailed5()
                }
            }

            override fun onComplete() {
                interstitialListener?.onAdDone()
            }

            override fun onAdShow() {
                // GDT shows are counted under the "gdt" tag.
                AdStats.recordShow("gdt")
                interstitialListener?.onGdtShown()
            }

            override fun onAdClose() {
                interstitialListener?.onGdtClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    /**
     * AdLauncher version of the banner helper. Its shows are counted under the "rs" tag and
     * forwarded as the Rs callbacks.
     */
    private fun showRsBanner(isFinal: Boolean, code: String, topDp: Int) {
        AdLauncher.instance.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onError() {
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    // An empty config here ends the fallback with no callback.
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchBannerAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    topDp
                                )
                            }
                        }
                    }
                } else {
                    interstitialListener?.onAdFailed5()
                }
            }

            override fun onComplete() {
                interstitialListener?.onAdDone()
            }

            override fun onAdShow() {
                AdStats.recordShow("rs")
                interstitialListener?.onRsShown()
            }

            override fun onAdClose() {
                interstitialListener?.onRsClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    /**
     * Sigmob version of the banner helper, using RewardVideoManager.showSimpleAd with a listener
     * that has no reward event.
     */
    private fun showSigmobBanner(isFinal: Boolean, code: String, topDp: Int) {
        RewardVideoManager.instance.showSimpleAd(
            activity,
            code,
            object : RewardVideoManager.SimpleRewardListener {
                override fun onError() {
                    if (!isFinal) {
                        AdStats.recordAttempt()
                        val sp = SPUtils.getInstance()
                        val adjson = sp.get("ad_video_dialog_new", "")
                        if (adjson == null || adjson.isEmpty()) return
                        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                        data.styles?.let { styles ->
                            for (i in styles.indices) {
                                if (styles[i].style_id == "20") {
                                    dispatchBannerAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code,
                                        topDp
                                    )
                                }
                            }
                        }
                    } else {
                        interstitialListener?.onAdFailed5()
                    }
                }

                override fun onComplete() {
                    interstitialListener?.onAdDone()
                }

                override fun onAdShow() {
                    // Sigmob shows are counted under the "sigmob" tag.
                    AdStats.recordShow("sigmob")
                    interstitialListener?.onSigmobShown()
                }

                override fun onAdClose() {
                    interstitialListener?.onSigmobClosed()
                }

                override fun onPlayEnd() {}
            })
    }

    // -------------------- 云控加载 --------------------
    fun dispatchBannerAd(isFinal: Boolean, adId: String?, code: String?, multiple: Int) {
        // Reports adId first, then routes it. Any adId other than "1" to "4", null included, shows
        // nothing and sends no failure. A known adId with a null code throws on code!!. The method
        // is public, so callers can also skip the selection and dispatch directly.
        adIdListener?.onAdSelected(adId)
        when (adId) {
            "1" -> showCsjBanner(isFinal, code!!, multiple)
            "2" -> showGdtBanner(isFinal, code!!, multiple)
            "3" -> showSigmobBanner(isFinal, code!!, multiple)
            "4" -> showRsBanner(isFinal, code!!, multiple)
        }
    }

    // -------------------- 插屏策略 --------------------
    fun runInterstitialAdSequence() {
        // The interstitial run repeats the banner selection; only the dispatch target and the
        // listener differ.
        isRunning = true
        val sp = SPUtils.getInstance()
        val adjson = sp.get("ad_video_dialog_new", "")
        // An empty config ends the interstitial run with fullScreenListener.onAdFailed8.
        if (adjson == null || adjson.isEmpty()) {
            fullScreenListener?.onAdFailed8()
            return
        }
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        var style2: AdConfig2Data.Style? = null
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let { styles ->
            for (i in 0 until styles.size) {
                // As in the banner run, the last "20" style wins and a null ads array throws.
                if (styles[i].style_id.equals("20")) {
                    style2 = styles[i]
                    ads2 = styles[i].ads!!
                }
            }
        }
        var interation = 0
        while (isRunning) {
            interation++
            if (interation > 10) {
                // Pass cap reached, so the final interstitial is dispatched as final.
                AdStats.recordAttempt()
                dispatchInterstitialAd(true, style2?.final_ad_id, style2?.final_ad_code); return
            }
            (ads2 ?: return).let { list ->
                for (i in list.indices) {
                    // A status "0" item skips every limit and interval check.
                    if (list[i].status == "0") {
                        AdStats.recordAttempt()
                        isRunning = false
                        dispatchInterstitialAd(false, list[i].ad_id, list[i].code); return
                    }
                    AdStats.recordAttempt()
                    AdStats.recordItem(list, i)
                    // These limits use the multipliers shared with every other run, so a raise
                    // made during, for example, a banner run also loosens this one.
                    val limitedCount = (list[i].max ?: 0) * maxCount
                    val limitedNum = (list[i].day ?: 0) * dayCount
                    val limitedNumhours = (list[i].hour ?: 0) * hourCount
                    val interval = list[i].interval ?: 0
                    val hCount = AdStats.getHourCount()
                    val dCount = AdStats.getDayCount()
                    val tCount = AdStats.getTotalCount()
                    val lastTime = AdStats.getLastShowTime()
                    if ((hCount < limitedNumhours) && (dCount < limitedNum) && (tCount < limitedCount)) {
                        // The interval check compares milliseconds since the last recorded show
                        // with interval seconds times 1000.
                        if (System.currentTimeMillis() - lastTime > interval * 1000) {
                            isRunning = false; AdStats.recordAttempt()
                            dispatchInterstitialAd(false, list[i].ad_id, list[i].code); return
                        } else if (i == list.size - 1) {
                            isRunning = false; AdStats.recordAttempt()
                            // On the last item, when it is within limits but too soon, the run
                            // takes the final interstitial instead of another pass.
                            dispatchInterstitialAd(true, style2?.final_ad_id, style2?.final_ad_code); return
                        }
                    } else if (i == list.size - 1) {
                        // Raise the reached multipliers using the last item's limits, then retry
                        // the whole list.
                        if (hCount >= limitedNumhours) hourCount++
                        if (dCount >= limitedNum) dayCount++
                        if (tCount >= limitedCount) maxCount++
                    }
                }
            }
        }
    }


    /**
     * Routes "1" to "4" like the other dispatchers and does nothing for any other id. adIdListener
     * hears the id either way.
     */
    fun dispatchInterstitialAd(isFinal: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdSelected(adId)
        when (adId) {
            "1" -> showCsjInterstitial(isFinal, code!!)
            "2" -> showGdtInterstitial(isFinal, code!!)
            "3" -> showSigmobInterstitial(isFinal, code!!)
            "4" -> showRsInterstitial(isFinal, code!!)
        }
    }

    /**
     * CSJ interstitial via CsjAdManager.showAd. All of its events go to fullScreenListener.
     */
    private fun showCsjInterstitial(isFinal: Boolean, code: String) {
        CsjAdManager.instance.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onError() {
                // A non-final error falls back to the final interstitial of each "20" style, while
                // a final error reports onAdFailed8.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    // If the config is now empty, the fallback ends quietly.
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchInterstitialAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    fullScreenListener?.onAdFailed8()
                }
            }

            override fun onComplete() {
                fullScreenListener?.onAdDone()
            }

            override fun onAdShow() {
                // The show is counted for "csj" before forwarding.
                AdStats.recordShow("csj")
                fullScreenListener?.onCsjShown()
            }

            override fun onAdClose() {
                fullScreenListener?.onCsjClosed()
            }

            // These three CSJ events are dropped in this flow.
            override fun onAdSkip() {}
            override fun onPlayEnd() {}
            override fun onAdVideoBarClick() {}
        })
    }

    /**
     * GDT interstitial. The error object is ignored and only isFinal decides between fallback and
     * failure.
     */
    private fun showGdtInterstitial(isFinal: Boolean, code: String) {
        GdtAdHelper.instance.showAd(activity, code, object : GdtAdHelper.GdtAdListener {
            override fun onError(error: AdError) {
                // A failure before the final ad counts an attempt and dispatches the configured
                // final ad.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchInterstitialAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    fullScreenListener?.onAdFailed8()
                }
            }

            override fun onComplete() {
                fullScreenListener?.onAdDone()
            }

            override fun onAdShow() {
                // GDT show counted before forwarding.
                AdStats.recordShow("gdt")
                fullScreenListener?.onGdtShown()
            }

            override fun onAdClose() {
                fullScreenListener?.onGdtClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    /**
     * AdLauncher interstitial, reported through the Rs callbacks.
     */
    private fun showRsInterstitial(isFinal: Boolean, code: String) {
        AdLauncher.instance.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onError() {
                // Same fallback rule as the other interstitial helpers.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchInterstitialAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    fullScreenListener?.onAdFailed8()
                }
            }

            override fun onComplete() {
                fullScreenListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "rs".
                AdStats.recordShow("rs")
                fullScreenListener?.onRsShown()
            }

            override fun onAdClose() {
                fullScreenListener?.onRsClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    /**
     * Sigmob interstitial through RewardVideoManager.showSimpleAd.
     */
    private fun showSigmobInterstitial(isFinal: Boolean, code: String) {
        RewardVideoManager.instance.showSimpleAd(
            activity,
            code,
            object : RewardVideoManager.SimpleRewardListener {
                override fun onError() {
                    // A non-final error counts an attempt and switches to the final ad, while a
                    // final error sends onAdFailed8.
                    if (!isFinal) {
                        AdStats.recordAttempt()
                        val sp = SPUtils.getInstance()
                        val adjson = sp.get("ad_video_dialog_new", "")
                        if (adjson == null || adjson.isEmpty()) return
                        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                        data.styles?.let { styles ->
                            for (i in styles.indices) {
                                if (styles[i].style_id == "20") {
                                    dispatchInterstitialAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code
                                    )
                                }
                            }
                        }
                    } else {
                        fullScreenListener?.onAdFailed8()
                    }
                }

                override fun onComplete() {
                    fullScreenListener?.onAdDone()
                }

                override fun onAdShow() {
                    // Counted under "sigmob".
                    AdStats.recordShow("sigmob")
                    fullScreenListener?.onSigmobShown()
                }

                override fun onAdClose() {
                    fullScreenListener?.onSigmobClosed()
                }

                override fun onPlayEnd() {}
            })
    }


    /**
     * Full-screen run. id, view and logoDp play no part in the selection; they are passed through
     * every dispatch, including the final fallback.
     */
    fun runFullScreenAdSequence(id: Int, multiple: Int, view: View, logoDp: Int) {
        isRunning = true
        val sp = SPUtils.getInstance()
        val adjson = sp.get("ad_video_dialog_new", "")
        // An empty config ends the full-screen run with bannerListener.onAdFailed7.
        if (adjson == null || adjson.isEmpty()) {
            bannerListener?.onAdFailed7()
            return
        }
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        var style2: AdConfig2Data.Style? = null
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let { styles ->
            for (i in 0 until styles.size) {
                // Last "20" style wins, as in every run method.
                if (styles[i].style_id.equals("20")) {
                    style2 = styles[i]
                    ads2 = styles[i].ads!!
                }
            }
        }
        var interation = 0
        while (isRunning) {
            interation++
            if (interation > 10) {
                // After 10 passes, dispatch the final full-screen ad with the same pass-through
                // values.
                AdStats.recordAttempt()
                dispatchFullScreenAd(
                    true,
                    style2?.final_ad_id,
                    style2?.final_ad_code,
                    id,
                    multiple,
                    view,
                    logoDp
                ); return
            }
            (ads2 ?: return).let { list ->
                for (i in list.indices) {
                    // status "0" is taken first and bypasses the counts.
                    if (list[i].status == "0") {
                        AdStats.recordAttempt()
                        isRunning = false
                        dispatchFullScreenAd(
                            false,
                            list[i].ad_id,
                            list[i].code,
                            id,
                            multiple,
                            view,
                            logoDp
                        ); return
                    }
                    AdStats.recordAttempt()
                    AdStats.recordItem(list, i)
                    // Shared multipliers scale the item's max, day and hour values here too.
                    val limitedCount = (list[i].max ?: 0) * maxCount
                    val limitedNum = (list[i].day ?: 0) * dayCount
                    val limitedNumhours = (list[i].hour ?: 0) * hourCount
                    val interval = list[i].interval ?: 0
                    val hCount = AdStats.getHourCount()
                    val dCount = AdStats.getDayCount()
                    val tCount = AdStats.getTotalCount()
                    val lastTime = AdStats.getLastShowTime()
                    if ((hCount < limitedNumhours) && (dCount < limitedNum) && (tCount < limitedCount)) {
                        // Within limits and past the interval, so this item is shown as non-final.
                        if (System.currentTimeMillis() - lastTime > interval * 1000) {
                            isRunning = false; AdStats.recordAttempt()
                            dispatchFullScreenAd(
                                false,
                                list[i].ad_id,
                                list[i].code,
                                id,
                                multiple,
                                view,
                                logoDp
                            ); return
                        } else if (i == list.size - 1) {
                            // Last item within limits but too soon, so the final ad is shown now.
                            isRunning = false; AdStats.recordAttempt()
                            dispatchFullScreenAd(
                                true,
                                style2?.final_ad_id,
                                style2?.final_ad_code,
                                id,
                                multiple,
                                view,
                                logoDp
                            ); return
                        }
                    } else if (i == list.size - 1) {
                        // The last item is over a limit, so the reached multipliers are raised and
                        // the list is scanned again.
                        if (hCount >= limitedNumhours) hourCount++
                        if (dCount >= limitedNum) dayCount++
                        if (tCount >= limitedCount) maxCount++
                    }
                }
            }
        }
    }

    /**
     * Routes by adId. Along the way, id becomes stampResId, multiple becomes topDp and view
     * becomes logoView in the vendor helpers.
     */
    fun dispatchFullScreenAd(
        isFinal: Boolean,
        adId: String?,
        code: String?,
        id: Int,
        multiple: Int,
        view: View,
        logoDp: Int
    ) {
        // The id is reported even when it matches no branch.
        adIdListener?.onAdSelected(adId)
        when (adId) {
            "1" -> showCsjFullScreen(isFinal, code!!, id, multiple, view, logoDp)
            "2" -> showGdtFullScreen(isFinal, code!!, id, multiple, view, logoDp)
            "3" -> showSigmobFullScreen(isFinal, code!!, id, multiple, view, logoDp)
            "4" -> showRsFullScreen(isFinal, code!!, id, multiple, view, logoDp)
        }
    }

    /** 穿山甲全屏 */
    private fun showCsjFullScreen(
        isFinal: Boolean,
        code: String,
        stampResId: Int,
        topDp: Int,
        logoView: View,
        logoDp: Int
    ) {
        // The ad is shown with only activity and code. The four layout parameters are forwarded
        // only to dispatchFullScreenAd on failure.
        CsjAdManager.instance.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onError() {
                // A non-final failure re-dispatches the final ad with the same pass-through
                // values, while a final failure reports onAdFailed7.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    // Nothing is reported if the config disappeared in the meantime.
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchFullScreenAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    stampResId,
                                    topDp,
                                    logoView,
                                    logoDp
                                )
                            }
                        }
                    }
                } else {
                    bannerListener?.onAdFailed7()
                }
            }

            override fun onComplete() {
                bannerListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "csj" before bannerListener hears it.
                AdStats.recordShow("csj")
                bannerListener?.onCsjShown()
            }

            override fun onAdClose() {
                bannerListener?.onCsjClosed()
            }

            // Skip, play-end and bar-click are not forwarded.
            override fun onAdSkip() {}
            override fun onPlayEnd() {}
            override fun onAdVideoBarClick() {}
        })
    }

    /** 广点通全屏 */
    private fun showGdtFullScreen(
        isFinal: Boolean,
        code: String,
        stampResId: Int,
        topDp: Int,
        logoView: View,
        logoDp: Int
    ) {
        // GDT full-screen ad. The AdError is not examined.
        GdtAdHelper.instance.showAd(activity, code, object : GdtAdHelper.GdtAdListener {
            override fun onError(error: AdError) {
                // Falls back to the final full-screen ad unless this ad was already final.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchFullScreenAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    stampResId,
                                    topDp,
                                    logoView,
                                    logoDp
                                )
                            }
                        }
                    }
                } else {
                    bannerListener?.onAdFailed7()
                }
            }

            override fun onComplete() {
                bannerListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "gdt".
                AdStats.recordShow("gdt")
                bannerListener?.onGdtShown()
            }

            override fun onAdClose() {
                bannerListener?.onGdtClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    /** 快手全屏 */
    private fun showRsFullScreen(
        isFinal: Boolean,
        code: String,
        stampResId: Int,
        topDp: Int,
        logoView: View,
        logoDp: Int
    ) {
        // AdLauncher full-screen ad, reported through the Rs callbacks on bannerListener.
        AdLauncher.instance.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onError() {
                // Same fallback rule as the other full-screen helpers.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchFullScreenAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    stampResId,
                                    topDp,
                                    logoView,
                                    logoDp
                                )
                            }
                        }
                    }
                } else {
                    bannerListener?.onAdFailed7()
                }
            }

            override fun onComplete() {
                bannerListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "rs".
                AdStats.recordShow("rs")
                bannerListener?.onRsShown()
            }

            override fun onAdClose() {
                bannerListener?.onRsClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    /** Sigmob 全屏 */
    private fun showSigmobFullScreen(
        isFinal: Boolean,
        code: String,
        stampResId: Int,
        topDp: Int,
        logoView: View,
        logoDp: Int
    ) {
        // Sigmob full-screen ad through showSimpleAd.
        RewardVideoManager.instance.showSimpleAd(
            activity,
            code,
            object : RewardVideoManager.SimpleRewardListener {
                override fun onError() {
                    // A non-final error dispatches the final ad for every "20" style, while a
                    // final error sends onAdFailed7.
                    if (!isFinal) {
                        AdStats.recordAttempt()
                        val sp = SPUtils.getInstance()
                        val adjson = sp.get("ad_video_dialog_new", "")
                        if (adjson == null || adjson.isEmpty()) return
                        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                        data.styles?.let { styles ->
                            for (i in styles.indices) {
                                if (styles[i].style_id == "20") {
                                    dispatchFullScreenAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code,
                                        stampResId,
                                        topDp,
                                        logoView,
                                        logoDp
                                    )
                                }
                            }
                        }
                    } else {
                        bannerListener?.onAdFailed7()
                    }
                }

                override fun onComplete() {
                    bannerListener?.onAdDone()
                }

                override fun onAdShow() {
                    // Counted under "sigmob".
                    AdStats.recordShow("sigmob")
                    bannerListener?.onSigmobShown()
                }

                override fun onAdClose() {
                    bannerListener?.onSigmobClosed()
                }

                override fun onPlayEnd() {}
            })
    }

    /**
     * Returns the activity given at construction. loadKsReward shows the Kuaishou ad on it.
     */
    fun getActivity(): Activity {
        return activity
    }

    /**
     * Each setter replaces the previous listener. None of them takes null, so a listener cannot be
     * cleared through these methods.
     */
    fun setBannerListener(bannerListener: AdBannerListener) {
        this.bannerListener = bannerListener
    }

    fun setFullScreenListener(fullScreenListener: AdFullScreenListener) {
        this.fullScreenListener = fullScreenListener
    }

    fun setFallbackListener(fallbackListener: AdFallbackListener) {
        this.fallbackListener = fallbackListener
    }

    fun setInterstitialListener(interstitialListener: AdInterstitialListener) {
        this.interstitialListener = interstitialListener
    }

    // 开屏入口
    fun runSplashAdSequence() {
        // Splash run, with the same selection as the banner run.
        isRunning = true
        val sp = SPUtils.getInstance()
        val adjson = sp.get("ad_video_dialog_new", "")
        // An empty config ends the splash run with onAdFailed4.
        if (adjson == null || adjson.isEmpty()) {
            splashListener?.onAdFailed4()
            return
        }
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        var style2: AdConfig2Data.Style? = null
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let { styles ->
            for (i in 0 until styles.size) {
                // If several styles are "20", the last one is used; a null ads array throws.
                if (styles[i].style_id.equals("20")) {
                    style2 = styles[i]
                    ads2 = styles[i].ads!!
                }
            }
        }
        var interation = 0
        while (isRunning) {
            interation++
            if (interation > 10) {
                // Ten passes without a pick lead to the final splash ad.
                AdStats.recordAttempt()
                dispatchSplashAd(
                    true,
                    style2?.final_ad_id,
                    style2?.final_ad_code
                ); return
            }
            (ads2 ?: return).let { list ->
                for (i in list.indices) {
                    // A status "0" item wins immediately.
                    if (list[i].status == "0") {
                        AdStats.recordAttempt()
                        isRunning = false
                        dispatchSplashAd(false, list[i].ad_id, list[i].code); return
                    }
                    AdStats.recordAttempt()
                    AdStats.recordItem(list, i)
                    // Limits are the item values times the shared multipliers.
                    val limitedCount = (list[i].max ?: 0) * maxCount
                    val limitedNum = (list[i].day ?: 0) * dayCount
                    val limitedNumhours = (list[i].hour ?: 0) * hourCount
                    val interval = list[i].interval ?: 0
                    val hCount = AdStats.getHourCount()
                    val dCount = AdStats.getDayCount()
                    val tCount = AdStats.getTotalCount()
                    val lastTime = AdStats.getLastShowTime()
                    if ((hCount < limitedNumhours) && (dCount < limitedNum) && (tCount < limitedCount)) {
                        // An item within limits and past its interval is shown as non-final.
                        if (System.currentTimeMillis() - lastTime > interval * 1000) {
                            isRunning = false; AdStats.recordAttempt()
                            dispatchSplashAd(false, list[i].ad_id, list[i].code); return
                        } else if (i == list.size - 1) {
                            // If the last item is too soon, the final splash ad is dispatched
                            // instead of another pass.
                            isRunning = false; AdStats.recordAttempt()
                            dispatchSplashAd(true, style2?.final_ad_id, style2?.final_ad_code); return
                        }
                    } else if (i == list.size - 1) {
                        // The last item being over a limit raises the matching multipliers before
                        // the next pass.
                        if (hCount >= limitedNumhours) hourCount++
                        if (dCount >= limitedNum) dayCount++
                        if (tCount >= limitedCount) maxCount++
                    }
                }
            }
        }
    }

    /**
     * Routes "1" to "4" to the splash helpers and ignores other ids silently.
     */
    fun dispatchSplashAd(isFinal: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdSelected(adId)
        when (adId) {
            "1" -> showCsjSplash(isFinal, code!!)
            "2" -> showGdtSplash(isFinal, code!!)
            "3" -> showSigmobSplash(isFinal, code!!)
            "4" -> showRsSplash(isFinal, code!!)
        }
    }

    /**
     * CSJ splash through the shared CsjAdManager.showAd call.
     */
    private fun showCsjSplash(isFinal: Boolean, code: String) {
        CsjAdManager.instance.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onError() {
                // A non-final error switches to the final splash, while a final error reports
                // onAdFailed4.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    // If the config is empty, the method stops with no callback.
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchSplashAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    splashListener?.onAdFailed4()
                }
            }

            override fun onComplete() {
                splashListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "csj".
                AdStats.recordShow("csj")
                splashListener?.onCsjShown()
            }

            override fun onAdClose() {
                splashListener?.onCsjClosed()
            }

            override fun onAdSkip() {}
            override fun onPlayEnd() {}
            override fun onAdVideoBarClick() {}
        })
    }

    /**
     * GDT splash. Every error is handled alike.
     */
    private fun showGdtSplash(isFinal: Boolean, code: String) {
        GdtAdHelper.instance.showAd(activity, code, object : GdtAdHelper.GdtAdListener {
            override fun onError(error: AdError) {
                // A failed non-final splash falls back to the configured final ad.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchSplashAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    splashListener?.onAdFailed4()
                }
            }

            override fun onComplete() {
                splashListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "gdt".
                AdStats.recordShow("gdt")
                splashListener?.onGdtShown()
            }

            override fun onAdClose() {
                splashListener?.onGdtClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    /**
     * AdLauncher splash.
     */
    private fun showRsSplash(isFinal: Boolean, code: String) {
        AdLauncher.instance.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onError() {
                // Same fallback rule as the other splash helpers.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchSplashAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    splashListener?.onAdFailed4()
                }
            }

            override fun onComplete() {
                splashListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "rs".
                AdStats.recordShow("rs")
                splashListener?.onRsShown()
            }

            override fun onAdClose() {
                splashListener?.onRsClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    /**
     * Sigmob splash via showSimpleAd.
     */
    private fun showSigmobSplash(isFinal: Boolean, code: String) {
        RewardVideoManager.instance.showSimpleAd(
            activity,
            code,
            object : RewardVideoManager.SimpleRewardListener {
                override fun onError() {
                    // A non-final error leads to the final splash, and a final error to
                    // onAdFailed4.
                    if (!isFinal) {
                        AdStats.recordAttempt()
                        val sp = SPUtils.getInstance()
                        val adjson = sp.get("ad_video_dialog_new", "")
                        if (adjson == null || adjson.isEmpty()) return
                        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                        data.styles?.let { styles ->
                            for (i in styles.indices) {
                                if (styles[i].style_id == "20") {
                                    dispatchSplashAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code
                                    )
                                }
                            }
                        }
                    } else {
                        splashListener?.onAdFailed4()
                    }
                }

                override fun onComplete() {
                    splashListener?.onAdDone()
                }

                override fun onAdShow() {
                    // Counted under "sigmob".
                    AdStats.recordShow("sigmob")
                    splashListener?.onSigmobShown()
                }

                override fun onAdClose() {
                    splashListener?.onSigmobClosed()
                }

                override fun onPlayEnd() {}
            })
    }

    // -------------------- 发奖入口 --------------------
    fun runRewardAdSequence() {
        // Both flags are reset. A restart after a failed reward ad comes back through this method,
        // so freePick must not carry over from the previous pick.
        isRunning = true
        freePick = false
        val sp = SPUtils.getInstance()
        val adjson = sp.get("ad_video_dialog_new", "")
        if (adjson == null || adjson.isEmpty()) {
            // An empty config ends the reward run with onFail.
            rewardListener?.onFail()
            return
        }
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        var style2: AdConfig2Data.Style? = null
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let { styles ->
            for (i in 0 until styles.size) {
                if (styles[i].style_id.equals("20")) {
                    style2 = styles[i]
                    ads2 = styles[i].ads!!
                }
            }
        }
        var interation = 0
        while (isRunning) {
            interation++
            if (interation > 10) {
                AdStats.recordAttempt()
                // Cap reached, so the final reward ad is dispatched as final and its failure ends
                // with onFail.
                dispatchRewardAd(true, style2?.final_ad_id, style2?.final_ad_code); return
            }
            (ads2 ?: return).let { list ->
                for (i in list.indices) {
                    // Picking a status "0" item sets freePick. If this ad then fails, the flow
                    // goes to dispatchRewardFinalAd instead of restarting into the same item.
                    if (list[i].status == "0") {
                        AdStats.recordAttempt()
                        isRunning = false
                        freePick = true
                        dispatchRewardAd(false, list[i].ad_id, list[i].code); return
                    }
                    AdStats.recordAttempt()
                    AdStats.recordItem(list, i)
                    // The reward run shares the multipliers with every other format.
                    val limitedCount = (list[i].max ?: 0) * maxCount
                    val limitedNum = (list[i].day ?: 0) * dayCount
                    val limitedNumhours = (list[i].hour ?: 0) * hourCount
                    val interval = list[i].interval ?: 0
                    val hCount = AdStats.getHourCount()
                    val dCount = AdStats.getDayCount()
                    val tCount = AdStats.getTotalCount()
                    val lastTime = AdStats.getLastShowTime()
                    if ((hCount < limitedNumhours) && (dCount < limitedNum) && (tCount < limitedCount)) {
                        if (System.currentTimeMillis() - lastTime > interval * 1000) {
                            isRunning = false; AdStats.recordAttempt()
                            // A limit-based pick leaves freePick false, so its failure restarts
                            // the selection. The multipliers keep any raises made so far.
                            dispatchRewardAd(false, list[i].ad_id, list[i].code); return
                        } else if (i == list.size - 1) {
                            isRunning = false; AdStats.recordAttempt()
                            // Last item within limits but too soon, so the final reward ad is
                            // dispatched as final.
                            dispatchRewardAd(true, style2?.final_ad_id, style2?.final_ad_code); return
                        }
                    } else if (i == list.size - 1) {
                        // The last item is over a limit, so the matching multipliers are raised
                        // and the list is scanned again.
                        if (hCount >= limitedNumhours) hourCount++
                        if (dCount >= limitedNum) dayCount++
                        if (tCount >= limitedCount) maxCount++
                    }
                }
            }
        }
    }


    /**
     * Reward routing uses its own id set: "5" selects the Kuaishou loader and "6" the Baidu
     * loader. Any id outside 1, 2, 3, 5 and 6 selects nothing and sends no onFail.
     */
    fun dispatchRewardAd(isFinal: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdSelected(adId)
        when (adId) {
            "1" -> loadCsjReward(isFinal, code!!)
            "2" -> loadGdtReward(isFinal, code!!)
            "3" -> loadSigmobReward(isFinal, code!!)
            "5" -> loadKsReward(isFinal, code!!)
            "6" -> loadBaiduReward(isFinal, code!!)
        }
    }

    /**
     * Fallback after a failed status "0" pick. It re-reads the config and dispatches the final ad
     * of every "20" style as final, or reports onFail if the config is empty.
     */
    private fun dispatchRewardFinalAd() {
        val adjson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (adjson == null || adjson.isEmpty()) {
            rewardListener?.onFail()
            return
        }
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        // Dispatches once per matching style. With no match, nothing is shown and no callback is
        // sent.
        data.styles?.filter { it.style_id == "20" }?.forEach {
            dispatchRewardAd(true, it.final_ad_id, it.final_ad_code)
        }
    }

    private fun loadCsjReward(isFinal: Boolean, code: String) {
        Log.e("XXXXXXXXvideo", "csj")
        // Unlike the other CSJ flows, the reward flow goes through showRewardVideoSimple and also
        // forwards play-end and bar-click events.
        CsjAdManager.instance.showRewardVideoSimple(activity, code, object : CsjAdManager.CsjAdListener {
            // A non-final failure records a show for this vendor and restarts the selection, or
            // falls back to the style's final ad after a status "0" pick, which a restart would
            // pick again. Only a final failure reports onFail.
            override fun onError() {
                if (!isFinal) {
                    AdStats.recordShow("csj")
                    if (freePick) dispatchRewardFinalAd() else runRewardAdSequence()
                } else {
                    rewardListener?.onFail()
                }
            }

            // For reward ads, the CSJ completion is reported as onCsjDismissed.
            override fun onComplete() {
                rewardListener?.onCsjDismissed()
            }

            override fun onPlayEnd() {
                rewardListener?.onCsjPlayEnd()
            }

            override fun onAdShow() {
                // Counted under "csj" before forwarding.
                AdStats.recordShow("csj")
                rewardListener?.onCsjShown()
            }

            override fun onAdClose() {
                rewardListener?.onCsjClosed()
            }

            // A skip is not forwarded.
            override fun onAdSkip() {}
            override fun onAdVideoBarClick() {
                rewardListener?.onCsjBarClicked()
            }
        })
    }

    private fun loadGdtReward(isFinal: Boolean, code: String) {
        Log.e("XXXXXXXXvideo", "gdt")

        // requestRewardVideoWithClick takes a reward listener that reports reward, completion,
        // click, close and show as separate events.
        GdtAdHelper.instance.requestRewardVideoWithClick(activity, code, object : GdtAdHelper.GdtRewardListener {
            override fun onRewarded() {
                // The GDT reward event reaches the app as onGdtRewardReady.
                rewardListener?.onGdtRewardReady()
            }

            override fun onVideoComplete() {
                rewardListener?.onGdtFinished()
            }

            override fun onAdClick() {
                rewardListener?.onGdtClicked()
            }

            override fun onAdClose() {
                rewardListener?.onGdtClosed()
            }

            override fun onAdShow() {
                // Counted under "gdt".
                AdStats.recordShow("gdt")
                rewardListener?.onGdtShown()
            }

            // Same failure rule as CSJ: restart (the final ad after a status "0" pick) when not
            // final, otherwise onFail.
            override fun onError(error: AdError) {
                if (!isFinal) {
                    Log.e("XXXXXXXXvideo", "gdt111")

                    AdStats.recordShow("gdt")
                    if (freePick) dispatchRewardFinalAd() else runRewardAdSequence()
                } else {
                    rewardListener?.onFail()
                }
            }
        })
    }

    private fun loadKsReward(isFinal: Boolean, code: String) {
        Log.e("XXXXXXXXvideo", "ks")

        // Without a Kuaishou load manager the method returns with no callback, so the reward run
        // ends silently here.
        val loadManager: KsLoadManager = KsAdSDK.getLoadManager() ?: return
        // The config code is used as the numeric Kuaishou position id. A non-numeric code makes
        // toLong throw NumberFormatException before any request is made.
        val posId = code.toLong()
        val scene: KsScene = KsScene.Builder(posId).build()

        loadManager.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
            override fun onError(errorCode: Int, errorMsg: String?) {
                // A load failure follows the same non-final and final rule as the CSJ reward
                // loader, counting under "rs".
                if (!isFinal) {
                    AdStats.recordShow("rs")
                    if (freePick) dispatchRewardFinalAd() else runRewardAdSequence()
                } else {
                    rewardListener?.onFail()
                }
            }

            override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
                // Only the first ad of a non-empty list is shown. A null or empty list ends the
                // attempt with no callback and no restart.
                adList?.let {
                    if (it.isNotEmpty()) {
                        val ad = it[0]
                        // The interaction listener is attached before showRewardVideoAd is called.
                        ad.setRewardAdInteractionListener(object :
                            KsRewardVideoAd.RewardAdInteractionListener {
                            override fun onPageDismiss() {
                                rewardListener?.onRsPageDismissed()
                            }

                            override fun onRewardVerify() {
                                rewardListener?.onRsRewardVerified()
                            }

                            // Extra rewards, playback errors, skips and step rewards are ignored.
                            // A playback error after loading therefore neither restarts the run
                            // nor reports onFail.
                            override fun onExtraRewardVerify(extraRewardType: Int) {
                            }

                            override fun onVideoPlayEnd() {
                                rewardListener?.onRsPlayEnd()
                            }

                            override fun onVideoPlayError(errorCode: Int, extra: Int) {
                            }

                            override fun onVideoPlayStart() {
                                // For Kuaishou the show is counted when playback starts, not when
                                // the ad loads.
                                AdStats.recordShow("rs")
                                rewardListener?.onRsPlayStart()
                            }

                            override fun onAdClicked() {
                                rewardListener?.onRsClicked()
                            }

                            override fun onVideoSkipToEnd(playDuration: Long) {
                            }

                            override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
                            }
                        })
                        // The ad is shown on the controller's activity with a null play
                        // configuration.
                        ad.showRewardVideoAd(getActivity(), null)
                    }
                }
            }

            // This result callback is left empty; the ad is shown from onRewardVideoAdLoad.
            override fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?) {
            }
        })
    }

    /**
     * Non-final failures restart the selection (the final ad after a status "0" pick), like the
     * other reward vendors.
     */
    private fun loadSigmobReward(isFinal: Boolean, code: String) {
        Log.e("XXXXXXXXvideo", "singmob")
        // showRewardAd, unlike showSimpleAd in the other Sigmob flows, reports reward information.
        RewardVideoManager.instance.showRewardAd(
            activity,
            code,
            object : RewardVideoManager.RewardListener {
                override fun onError() {
                    if (!isFinal) {
                        AdStats.recordShow("sigmob")
                        if (freePick) dispatchRewardFinalAd() else runRewardAdSequence()
                    } else {
                        rewardListener?.onFail()
                    }
                }

                override fun onRewarded(info: WindRewardInfo?) {
                    // The WindRewardInfo is passed on unchanged and may be null.
                    rewardListener?.onSigmobRewardVerified(info)
                }

                override fun onPlayEnd() {
                    rewardListener?.onSigmobFinished()
                }

                override fun onAdShow() {
                    // Counted under "sigmob".
                    AdStats.recordShow("sigmob")
                    rewardListener?.onSigmobShown()
                }

                override fun onAdClose() {
                    rewardListener?.onSigmobClosed()
                }

                override fun onAdClick() {
                    rewardListener?.onSigmobClicked()
                }
            })
    }

    private fun loadBaiduReward(isFinal: Boolean, code: String) {
        // The variable is declared first so the listener created in the same expression can refer
        // to it. onAdLoaded then shows the ad through it once loading finishes.
        var rewardVideoAd: RewardVideoAd? = null
        rewardVideoAd =
            RewardVideoAd(activity, code, object : RewardVideoAd.RewardVideoAdListener {
                override fun onAdShow() {
                    // Baidu shows are forwarded without an AdStats.recordShow call.
                    rewardListener?.onBaiduShown()
                }

                override fun onAdClick() {
                    // A click is forwarded as onBaiduClosed, the same call as a close.
                    rewardListener?.onBaiduClosed()
                }

                override fun onAdClose(playScale: Float) {
                    rewardListener?.onBaiduClosed()
                }

                override fun onRewardVerify(rewardVerify: Boolean) {
                    // Only a positive verification is forwarded.
                    if (rewardVerify) rewardListener?.onBaiduRewardVerified()
                }

                override fun onAdFailed(s: String?) {
                    // Baidu does not restart. A non-final failure counts an attempt and goes
                    // straight to the final ad of each "20" style, whatever freePick is, while a
                    // final failure reports onFail.
                    if (!isFinal) {
                        AdStats.recordAttempt()
                        val sp = SPUtils.getInstance()
                        val adjson = sp.get("ad_video_dialog_new", "")
                        // If the config has been emptied, the fallback ends with no callback.
                        if (adjson == null || adjson.isEmpty()) return
                        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                        data.styles?.let { styles ->
                            for (i in styles.indices) {
                                if (styles[i].style_id == "20") {
                                    dispatchRewardAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code
                                    )
                                }
                            }
                        }
                    } else {
                        rewardListener?.onFail()
                    }
                }

                override fun playCompletion() {
                    rewardListener?.onPlayCompleted()
                }

                // Download and skip events are ignored.
                override fun onVideoDownloadSuccess() {
                }

                override fun onAdSkip(playScale: Float) {
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onAdLoaded() {
                    // The ad is shown as soon as it has loaded.
                    rewardVideoAd?.show()
                }
            })
        // Starts the request. The show happens later in onAdLoaded.
        rewardVideoAd.load()
    }

    /**
     * Each setter replaces the previous listener for its flow.
     */
    fun setPlayListener(playListener: AdPlayListener) {
        this.playListener = playListener
    }

    fun setSplashListener(splashListener: AdSplashListener) {
        this.splashListener = splashListener
    }

    /**
     * Accepts a lambda because AdIdListener is a fun interface.
     */
    fun setAdIdListener(adIdListener: AdIdListener) {
        this.adIdListener = adIdListener
    }

    fun setRewardListener(rewardListener: RewardVideoListener) {
        this.rewardListener = rewardListener
    }

    fun setNativeListener(nativeListener: AdNativeListener) {
        this.nativeListener = nativeListener
    }

    // -------------------- 视频策略（10次循环，上限） --------------------
    fun runVideoAdSequence(multiple: Int, view: View) {
        // Plain video run, with the same selection as the other formats. multiple and view are
        // only passed through.
        isRunning = true
        val sp = SPUtils.getInstance()
        val adjson = sp.get("ad_video_dialog_new", "")
        // An empty config ends the video run with playListener.onAdFailed2.
        if (adjson == null || adjson.isEmpty()) {
            playListener?.onAdFailed2()
            return
        }
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        var style2: AdConfig2Data.Style? = null
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let { styles ->
            for (i in 0 until styles.size) {
                // The last "20" style is kept, and a null ads array throws.
                if (styles[i].style_id.equals("20")) {
                    style2 = styles[i]
                    ads2 = styles[i].ads!!
                }
            }
        }
        var interation = 0
        while (isRunning) {
            interation++
            if (interation > 10) {
                // After 10 passes the final video ad is dispatched as final.
                AdStats.recordAttempt()
                dispatchVideoAd(
                    true,
                    style2?.final_ad_id,
                    style2?.final_ad_code,
                    multiple,
                    view
                ); return
            }
            (ads2 ?: return).let { list ->
                for (i in list.indices) {
                    // A status "0" item is taken at once without checking limits.
                    if (list[i].status == "0") {
                        AdStats.recordAttempt()
                        isRunning = false
                        dispatchVideoAd(
                            false,
                            list[i].ad_id,
                            list[i].code,
                            multiple,
                            view
                        ); return
                    }
                    AdStats.recordAttempt()
                    AdStats.recordItem(list, i)
                    // Item values times the shared multipliers give this pass's limits.
                    val limitedCount = (list[i].max ?: 0) * maxCount
                    val limitedNum = (list[i].day ?: 0) * dayCount
                    val limitedNumhours = (list[i].hour ?: 0) * hourCount
                    val interval = list[i].interval ?: 0
                    val hCount = AdStats.getHourCount()
                    val dCount = AdStats.getDayCount()
                    val tCount = AdStats.getTotalCount()
                    val lastTime = AdStats.getLastShowTime()
                    if ((hCount < limitedNumhours) && (dCount < limitedNum) && (tCount < limitedCount)) {
                        // Within limits and past the interval, the item is shown as non-final.
                        if (System.currentTimeMillis() - lastTime > interval * 1000) {
                            isRunning = false; AdStats.recordAttempt()
                            dispatchVideoAd(false, list[i].ad_id, list[i].code, multiple, view); return
                        } else if (i == list.size - 1) {
                            // If the last item is too soon, the final video ad is shown rather
                            // than another pass.
                            isRunning = false; AdStats.recordAttempt()
                            dispatchVideoAd(
                                true,
                                style2?.final_ad_id,
                                style2?.final_ad_code,
                                multiple,
                                view
                            ); return
                        }
                    } else if (i == list.size - 1) {
                        // The last item is over a limit, so the reached multipliers are raised and
                        // the loop continues.
                        if (hCount >= limitedNumhours) hourCount++
                        if (dCount >= limitedNum) dayCount++
                        if (tCount >= limitedCount) maxCount++
                    }
                }
            }
        }
    }


    /**
     * Routes "1" to "4" to the video helpers, passing multiple as topDp and view as logoView.
     * Other ids do nothing.
     */
    fun dispatchVideoAd(isFinal: Boolean, adId: String?, code: String?, multiple: Int, view: View) {
        adIdListener?.onAdSelected(adId)
        when (adId) {
            "1" -> showCsjVideo(isFinal, code!!, multiple, view)
            "2" -> showGdtVideo(isFinal, code!!, multiple, view)
            "3" -> showSigmobVideo(isFinal, code!!, multiple, view)
            "4" -> showRsVideo(isFinal, code!!, multiple, view)
        }
    }

    // 穿山甲视频
    private fun showCsjVideo(isFinal: Boolean, code: String, topDp: Int, logoView: View) {
        // CSJ video via CsjAdManager.showAd. topDp and logoView are only forwarded on fallback.
        CsjAdManager.instance.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onError() {
                // A non-final error dispatches the final video ad, while a final error reports
                // onAdFailed2.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    // If the config is empty now, the method stops with no report.
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchVideoAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    topDp,
                                    logoView
                                )
                            }
                        }
                    }
                } else {
                    playListener?.onAdFailed2()
                }
            }

            override fun onComplete() {
                playListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "csj".
                AdStats.recordShow("csj")
                playListener?.onCsjShown()
            }

            override fun onAdClose() {
                playListener?.onCsjClosed()
            }


            // Skip, play-end and bar-click are dropped.
            override fun onAdSkip() {}
            override fun onPlayEnd() {}
            override fun onAdVideoBarClick() {}
        })
    }

    // 广点通视频
    private fun showGdtVideo(isFinal: Boolean, code: String, topDp: Int, logoView: View) {
        // GDT video. The error detail is not used.
        GdtAdHelper.instance.showAd(activity, code, object : GdtAdHelper.GdtAdListener {
            override fun onError(error: AdError) {
                // Falls back to the final video ad unless this ad was already final.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchVideoAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    topDp,
                                    logoView
                                )
                            }
                        }
                    }
                } else {
                    playListener?.onAdFailed2()
                }
            }

            override fun onComplete() {
                playListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "gdt".
                AdStats.recordShow("gdt")
                playListener?.onGdtShown()
            }

            override fun onAdClose() {
                playListener?.onGdtClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    // 快手视频
    private fun showRsVideo(isFinal: Boolean, code: String, topDp: Int, logoView: View) {
        // AdLauncher video, reported through the Rs callbacks.
        AdLauncher.instance.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onError() {
                // Same fallback rule as the other video helpers.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchVideoAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code,
                                    topDp,
                                    logoView
                                )
                            }
                        }
                    }
                } else {
                    playListener?.onAdFailed2()
                }
            }

            override fun onComplete() {
                playListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "rs".
                AdStats.recordShow("rs")
                playListener?.onRsShown()
            }

            override fun onAdClose() {
                playListener?.onRsClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    // Sigmob 视频
    private fun showSigmobVideo(isFinal: Boolean, code: String, topDp: Int, logoView: View) {
        // Sigmob video through showSimpleAd.
        RewardVideoManager.instance.showSimpleAd(
            activity,
            code,
            object : RewardVideoManager.SimpleRewardListener {
                override fun onError() {
                    // A non-final error leads to the final ad, and a final error to onAdFailed2.
                    if (!isFinal) {
                        AdStats.recordAttempt()
                        val sp = SPUtils.getInstance()
                        val adjson = sp.get("ad_video_dialog_new", "")
                        if (adjson == null || adjson.isEmpty()) return
                        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                        data.styles?.let { styles ->
                            for (i in styles.indices) {
                                if (styles[i].style_id == "20") {
                                    dispatchVideoAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code,
                                        topDp,
                                        logoView
                                    )
                                }
                            }
                        }
                    } else {
                        playListener?.onAdFailed2()
                    }
                }

                override fun onComplete() {
                    playListener?.onAdDone()
                }

                override fun onAdShow() {
                    // Counted under "sigmob".
                    AdStats.recordShow("sigmob")
                    playListener?.onSigmobShown()
                }

                override fun onAdClose() {
                    playListener?.onSigmobClosed()
                }

                override fun onPlayEnd() {}
            })
    }

    // -------------------- 原生策略：10 次循环解析 + 上限 --------------------
    fun runNativeAdSequence() {
        // Native run, with the same selection and no extra parameters.
        isRunning = true
        val sp = SPUtils.getInstance()
        val adjson = sp.get("ad_video_dialog_new", "")
        // An empty config ends the native run with onAdFailed6.
        if (adjson == null || adjson.isEmpty()) {
            nativeListener?.onAdFailed6()
            return
        }
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        var style2: AdConfig2Data.Style? = null
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let { styles ->
            for (i in 0 until styles.size) {
                // Last "20" style wins, and ads!! throws on a missing array.
                if (styles[i].style_id.equals("20")) {
                    style2 = styles[i]
                    ads2 = styles[i].ads!!
                }
            }
        }
        var interation = 0
        while (isRunning) {
            interation++
            if (interation > 10) {
                // Pass cap reached, so the final native ad is dispatched as final.
                AdStats.recordAttempt()
                dispatchNativeAd(true, style2?.final_ad_id, style2?.final_ad_code); return
            }
            (ads2 ?: return).let { list ->
                for (i in list.indices) {
                    // status "0" bypasses the counts.
                    if (list[i].status == "0") {
                        AdStats.recordAttempt()
                        isRunning = false
                        dispatchNativeAd(false, list[i].ad_id, list[i].code); return
                    }
                    AdStats.recordAttempt()
                    AdStats.recordItem(list, i)
                    // Limits use the multipliers shared with all other runs.
                    val limitedCount = (list[i].max ?: 0) * maxCount
                    val limitedNum = (list[i].day ?: 0) * dayCount
                    val limitedNumhours = (list[i].hour ?: 0) * hourCount
                    val interval = list[i].interval ?: 0
                    val hCount = AdStats.getHourCount()
                    val dCount = AdStats.getDayCount()
                    val tCount = AdStats.getTotalCount()
                    val lastTime = AdStats.getLastShowTime()
                    if ((hCount < limitedNumhours) && (dCount < limitedNum) && (tCount < limitedCount)) {
                        // An item within limits and past its interval is shown as non-final.
                        if (System.currentTimeMillis() - lastTime > interval * 1000) {
                            isRunning = false; AdStats.recordAttempt()
                            dispatchNativeAd(false, list[i].ad_id, list[i].code); return
                        } else if (i == list.size - 1) {
                            // If the last item is too soon, the final native ad is dispatched now.
                            isRunning = false; AdStats.recordAttempt()
                            dispatchNativeAd(true, style2?.final_ad_id, style2?.final_ad_code); return
                        }
                    } else if (i == list.size - 1) {
                        // The last item is over a limit, so its reached multipliers are raised for
                        // the next pass.
                        if (hCount >= limitedNumhours) hourCount++
                        if (dCount >= limitedNum) dayCount++
                        if (tCount >= limitedCount) maxCount++
                    }
                }
            }
        }
    }

    /**
     * Routes "1" to "4" to the native helpers and ignores any other id.
     */
    fun dispatchNativeAd(isFinal: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdSelected(adId)
        when (adId) {
            "1" -> showCsjNative(isFinal, code!!)
            "2" -> showGdtNative(isFinal, code!!)
            "3" -> showSigmobNative(isFinal, code!!)
            "4" -> showRsNative(isFinal, code!!)
        }
    }

    // 穿山甲原生
    private fun showCsjNative(isFinal: Boolean, code: String) {
        // CSJ native ad through the same showAd call as the other CSJ formats.
        CsjAdManager.instance.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onError() {
                // A non-final error falls back to the final native ad, while a final error sends
                // onAdFailed6.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    // An empty config ends the fallback quietly.
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchNativeAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    nativeListener?.onAdFailed6()
                }
            }

            override fun onComplete() {
                nativeListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "csj".
                AdStats.recordShow("csj")
                nativeListener?.onCsjShown()
            }

            override fun onAdClose() {
                nativeListener?.onCsjClosed()
            }


            // These CSJ events are not forwarded.
            override fun onAdSkip() {}
            override fun onPlayEnd() {}
            override fun onAdVideoBarClick() {}
        })
    }

    // 广点通原生
    private fun showGdtNative(isFinal: Boolean, code: String) {
        // GDT native ad. The AdError is not inspected.
        GdtAdHelper.instance.showAd(activity, code, object : GdtAdHelper.GdtAdListener {
            override fun onError(error: AdError) {
                // Same fallback rule as the CSJ native helper.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchNativeAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    nativeListener?.onAdFailed6()
                }
            }

            override fun onComplete() {
                nativeListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "gdt".
                AdStats.recordShow("gdt")
                nativeListener?.onGdtShown()
            }

            override fun onAdClose() {
                nativeListener?.onGdtClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    // 快手原生
    private fun showRsNative(isFinal: Boolean, code: String) {
        // AdLauncher native ad.
        AdLauncher.instance.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onError() {
                // A non-final error leads to the final ad, and a final error to onAdFailed6.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchNativeAd(
                                    true,
                                    styles[i].final_ad_id,
                                    styles[i].final_ad_code
                                )
                            }
                        }
                    }
                } else {
                    nativeListener?.onAdFailed6()
                }
            }

            override fun onComplete() {
                nativeListener?.onAdDone()
            }

            override fun onAdShow() {
                // Counted under "rs".
                AdStats.recordShow("rs")
                nativeListener?.onRsShown()
            }

            override fun onAdClose() {
                nativeListener?.onRsClosed()
            }

            override fun onPlayEnd() {}
        })
    }

    // Sigmob 原生
    private fun showSigmobNative(isFinal: Boolean, code: String) {
        // Sigmob native ad via showSimpleAd.
        RewardVideoManager.instance.showSimpleAd(
            activity,
            code,
            object : RewardVideoManager.SimpleRewardListener {
                override fun onError() {
                    // Same fallback rule as the other native helpers.
                    if (!isFinal) {
                        AdStats.recordAttempt()
                        val sp = SPUtils.getInstance()
                        val adjson = sp.get("ad_video_dialog_new", "")
                        if (adjson == null || adjson.isEmpty()) return
                        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                        data.styles?.let { styles ->
                            for (i in styles.indices) {
                                if (styles[i].style_id == "20") {
                                    dispatchNativeAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code
                                    )
                                }
                            }
                        }
                    } else {
                        nativeListener?.onAdFailed6()
                    }
                }

                override fun onComplete() {
                    nativeListener?.onAdDone()
                }

                override fun onAdShow() {
                    // Counted under "sigmob".
                    AdStats.recordShow("sigmob")
                    nativeListener?.onSigmobShown()
                }

                override fun onAdClose() {
                    nativeListener?.onSigmobClosed()
                }

                override fun onPlayEnd() {}
            })
    }

    // -------------------- 按ID入口 --------------------
    fun runVideoIdSequence(id: Int, multiple: Int) {
        // Id-based video run. id and multiple are passed through unchanged to every dispatch.
        isRunning = true
        val sp = SPUtils.getInstance()
        val adjson = sp.get("ad_video_dialog_new", "")
        // An empty config ends this run with fallbackListener.onAdFailed3.
        if (adjson == null || adjson.isEmpty()) {
            fallbackListener?.onAdFailed3()
            return
        }
        val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
        var style2: AdConfig2Data.Style? = null
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let { styles ->
            for (i in 0 until styles.size) {
                // The last "20" style is used, and a null ads array throws.
                if (styles[i].style_id.equals("20")) {
                    style2 = styles[i]
                    ads2 = styles[i].ads!!
                }
            }
        }
        var interation = 0
        while (isRunning) {
            interation++
            if (interation > 10) {
                // Ten passes without a pick dispatch the final ad as final.
                AdStats.recordAttempt()
                dispatchVideoAdWithIds(true, style2?.final_ad_id, style2?.final_ad_code, id, multiple)
                return
            }
            (ads2 ?: return).let { list ->
                for (i in list.indices) {
                    // A status "0" item is taken before any count check.
                    if (list[i].status == "0") {
                        AdStats.recordAttempt()
                        isRunning = false
                        dispatchVideoAdWithIds(false, list[i].ad_id, list[i].code, id, multiple)
                        return
                    }
                    AdStats.recordAttempt()
                    AdStats.recordItem(list, i)
                    // Limits are the item values times the shared multipliers.
                    val limitedCount = (list[i].max ?: 0) * maxCount
                    val limitedNum = (list[i].day ?: 0) * dayCount
                    val limitedNumhours = (list[i].hour ?: 0) * hourCount
                    val interval = list[i].interval ?: 0
                    val hCount = AdStats.getHourCount()
                    val dCount = AdStats.getDayCount()
                    val tCount = AdStats.getTotalCount()
                    val lastTime = AdStats.getLastShowTime()
                    if ((hCount < limitedNumhours) && (dCount < limitedNum) && (tCount < limitedCount)) {
                        // Within limits and past the interval, the item is shown as non-final.
                        if (System.currentTimeMillis() - lastTime > interval * 1000) {
                            isRunning = false; AdStats.recordAttempt()
                            dispatchVideoAdWithIds(false, list[i].ad_id, list[i].code, id, multiple)
                            return
                        } else if (i == list.size - 1) {
                            // If the last item is too soon, the final ad is dispatched instead of
                            // another pass.
                            isRunning = false; AdStats.recordAttempt()
                            dispatchVideoAdWithIds(true, style2?.final_ad_id, style2?.final_ad_code, id, multiple)
                            return
                        }
                    } else if (i == list.size - 1) {
                        // The last item is over a limit, so the reached multipliers are raised and
                        // the list is retried.
                        if (hCount >= limitedNumhours) hourCount++
                        if (dCount >= limitedNum) dayCount++
                        if (tCount >= limitedCount) maxCount++
                    }
                }
            }
        }
    }

    /**
     * 按 adId 选择厂商（1=穿山甲 2=广点通 3=Sigmob 4=快手）并调用 show*VideoById，id 与 multiple 原样传递
     */
    fun dispatchVideoAdWithIds(
        isFinal: Boolean,
        adId: String?,
        code: String?,
        id: Int,
        multiple: Int
    ) {
        // Here adId is the vendor string. The Int id goes on to the helpers, where it takes the
        // name adId.
        adIdListener?.onAdSelected(adId)
        when (adId) {
            "1" -> showCsjVideoById(isFinal, code!!, id, multiple)
            "2" -> showGdtVideoById(isFinal, code!!, id, multiple)
            "3" -> showSigmobVideoById(isFinal, code!!, id, multiple)
            "4" -> showRsVideoById(isFinal, code!!, id, multiple)
        }
    }

    // 穿山甲视频（ById）
    private fun showCsjVideoById(isFinal: Boolean, code: String, adId: Int, topDp: Int) {
        // In this helper adId is the Int forwarded from runVideoIdSequence, not the vendor code.
        // Together with topDp it is only handed to the final fallback.
        CsjAdManager.instance.showAd(activity, code, object : CsjAdManager.CsjAdListener {
            override fun onError() {
                // A non-final error dispatches the final ad through dispatchVideoAdWithIds, while
                // a final error reports onAdFailed3.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    // If the config is empty, the method stops with no callback.
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchVideoAdWithIds(true, styles[i].final_ad_id, styles[i].final_ad_code, adId, topDp)
                            }
                        }
                    }
                } else {
                    fallbackListener?.onAdFailed3()
                }
            }

            override fun onComplete() { fallbackListener?.onAdDone() }
            // Counted under "csj" before fallbackListener hears it.
            override fun onAdShow() { AdStats.recordShow("csj"); fallbackListener?.onCsjShown() }
            override fun onAdClose() { fallbackListener?.onCsjClosed() }
            override fun onAdSkip(){}
            override fun onPlayEnd(){}
            override fun onAdVideoBarClick(){}
        })
    }

    // 广点通视频（ById）
    private fun showGdtVideoById(isFinal: Boolean, code: String, adId: Int, topDp: Int) {
        // GDT version of the id-based helper. The error detail is unused.
        GdtAdHelper.instance.showAd(activity, code, object : GdtAdHelper.GdtAdListener {
            override fun onError(error: AdError) {
                // Same fallback rule as the CSJ id-based helper.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchVideoAdWithIds(true, styles[i].final_ad_id, styles[i].final_ad_code, adId, topDp)
                            }
                        }
                    }
                } else {
                    fallbackListener?.onAdFailed3()
                }
            }

            override fun onComplete() { fallbackListener?.onAdDone() }
            // Counted under "gdt".
            override fun onAdShow() { AdStats.recordShow("gdt"); fallbackListener?.onGdtShown() }
            override fun onAdClose() { fallbackListener?.onGdtClosed() }
            override fun onPlayEnd(){}
        })
    }

    // 快手视频（ById）
    private fun showRsVideoById(isFinal: Boolean, code: String, adId: Int, topDp: Int) {
        // AdLauncher version, reported through the Rs callbacks.
        AdLauncher.instance.showAd(activity, code, object : AdLauncher.AdCallback {
            override fun onError() {
                // A non-final error leads to the final ad, and a final error to onAdFailed3.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchVideoAdWithIds(true, styles[i].final_ad_id, styles[i].final_ad_code, adId, topDp)
                            }
                        }
                    }
                } else {
                    fallbackListener?.onAdFailed3()
                }
            }

            override fun onComplete() { fallbackListener?.onAdDone() }
            // Counted under "rs".
            override fun onAdShow() { AdStats.recordShow("rs"); fallbackListener?.onRsShown() }
            override fun onAdClose() { fallbackListener?.onRsClosed() }
            override fun onPlayEnd(){}
        })
    }

    // Sigmob视频（ById）
    private fun showSigmobVideoById(isFinal: Boolean, code: String, adId: Int, topDp: Int) {
        // Sigmob version via showSimpleAd.
        RewardVideoManager.instance.showSimpleAd(activity, code, object : RewardVideoManager.SimpleRewardListener {
            override fun onError() {
                // Same fallback rule as the other id-based helpers.
                if (!isFinal) {
                    AdStats.recordAttempt()
                    val sp = SPUtils.getInstance()
                    val adjson = sp.get("ad_video_dialog_new", "")
                    if (adjson == null || adjson.isEmpty()) return
                    val data = AdConfigParser.parse(adjson, AdConfig2Data.BusData::class.java)
                    data.styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "20") {
                                dispatchVideoAdWithIds(true, styles[i].final_ad_id, styles[i].final_ad_code, adId, topDp)
                            }
                        }
                    }
                } else {
                    fallbackListener?.onAdFailed3()
                }
            }

            override fun onComplete() { fallbackListener?.onAdDone() }
            // Counted under "sigmob".
            override fun onAdShow() { AdStats.recordShow("sigmob"); fallbackListener?.onSigmobShown() }
            override fun onAdClose() { fallbackListener?.onSigmobClosed() }
            override fun onPlayEnd(){}
        })
    }


}
