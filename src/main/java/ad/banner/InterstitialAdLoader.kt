/*
 * Chooses which ad source to request for one Activity from the JSON config stored under
 * short_video_interaction, then loads and shows either a TTAdNative full-screen video or a
 * UnifiedInterstitialAD. requestAd walks the ads of the style whose style_id is "32". It checks
 * each entry's hour, day, total and interval limits against AdStats counters and passes the chosen
 * ad_id and code to dispatchAd. dispatchAd routes by ad_id to the two loaders, whose failure
 * callbacks dispatch that style's final ad once with isFinal set. Results reach the caller through
 * AdStateListener, and the chosen ad_id through OnAdIdListener.
 */
package ad.banner

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import ad.init.AdConfigParser
import ad.init.AdSdkInitializer
import ad.init.AdStats

/**
 * 广告加载管理类。
 * 负责穿山甲全屏视频 + 优量汇插屏广告的请求、展示和释放。
 * 广告配置来自 short_video_interaction。
 */
class InterstitialAdLoader(val activity: Activity) {

    /**
     * Gates the selection loop in requestAd. It becomes false whenever an ad is dispatched from
     * the list and is never set back to true, so later requestAd calls on the same instance skip
     * the loop and neither dispatch nor call onLoadFailed.
     */
    var adRequestable = true
    /**
     * Scale factors for the hour, day and total limits. They persist across requestAd calls, and
     * each grows by one when the last list entry is at or over that limit. For example, hour 5
     * with multiplier 1 and sumHour 5 raises the multiplier to 2, so the next pass allows 10.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var maxMultiplier = 1

    private var stateListener: AdStateListener? = null
    private var adIdListener: OnAdIdListener? = null
    var interstitialAd: UnifiedInterstitialAD? = null
    var fullScreenVideoAd: TTFullScreenVideoAd? = null

    interface AdStateListener {
        fun onLoaded()
        fun onShowing()
        fun onClosed()
        fun onLoadFailed()
    }
    interface OnAdIdListener { fun onAdId(ad_id: String?) }

    fun setAdStateListener(listener: AdStateListener) { this.stateListener = listener }
    fun setOnAdIdListener(listener: OnAdIdListener) { this.adIdListener = listener }

    /**
     * Runs synchronously and ends in one dispatch, either of a list entry or of the style's final
     * ad. It calls onLoadFailed instead when the config is empty or no ads list matched.
     */
    fun requestAd() {
        val isFirst = SPUtils.getInstance().get("isFirstTime", 0L)
        val isSkin = SPUtils.getInstance().get("is_skin", false)

        if (isSkin) {
            val sp = SPUtils.getInstance().get("skin_current_step", 0)
            // In skin mode the request fails at once while the stored step is 0 or 1.
            if (sp < 2) { stateListener?.onLoadFailed(); return }

            val interaction = SPUtils.getInstance().get("short_video_interaction", "")
            if (interaction.isNullOrEmpty()) { stateListener?.onLoadFailed(); return }

            // If several styles have style_id "32", the last one wins, because the loop keeps
            // overwriting style and list without breaking.
            val styles = AdConfigParser.fromJson(interaction, AdConfig2Data.BusData::class.java).styles
            var style: AdConfig2Data.Style? = null
            var list: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "32") {
                        style = styles[i]
                        list = styles[i].ads!!
                    }
                }
            }

            // Counts passes over the list. The eleventh pass stops checking limits and dispatches
            // the style's final ad with isFinal true, using empty strings when no style matched.
            var times = 0

            while (adRequestable) {
                times++
                if (times > 10) {
                    AdStats.refreshStats()
                    dispatchAd(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                    return
                }

                if (list == null) { stateListener?.onLoadFailed(); return }
                for (i in list!!.indices) {
                    // An entry whose status is "0" is dispatched immediately, before any limit or
                    // interval is checked.
                    if (list[i].status == "0") {
                        AdStats.refreshStats()
                        adRequestable = false
                        dispatchAd(false, list[i].ad_id, list[i].code)
                        return
                    }
                    AdStats.refreshStats()
                    // The sums below are read right after loadAdStats(list, i), so they reflect
                    // whatever it loaded for entry i.
                    AdStats.loadAdStats(list, i)
                    // A missing max, day or hour counts as 0, so any non-negative count fails the
                    // strict checks below for that entry.
                    val limitMax = (list[i].max ?: 0) * maxMultiplier
                    val limitDay = (list[i].day ?: 0) * dayMultiplier
                    val limitHour = (list[i].hour ?: 0) * hourMultiplier
                    val limitInterval = list[i].interval ?: 0

                    val sumHour = AdStats.getHourCount()
                    val sumDay = AdStats.getDayCount()
                    val sumMax = AdStats.getTotalCount()
                    val lastLoadTime = AdStats.getLastLoadTime()

                    if (sumHour < limitHour && sumDay < limitDay && sumMax < limitMax) {
                        // The interval is in seconds. With interval 30, the entry is chosen only
                        // if more than 30000 ms have passed since getLastLoadTime().
                        if (System.currentTimeMillis() - lastLoadTime > limitInterval * 1000) {
                            adRequestable = false
                            dispatchAd(false, list[i].ad_id, list[i].code)
                            return
                        } else if (i == list.size - 1) {
                            adRequestable = false
                            AdStats.refreshStats()
                            dispatchAd(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                        }
                    } else if (i == list.size - 1) {
                        if (sumHour >= limitHour) hourMultiplier += 1
                        if (sumDay >= limitDay) dayMultiplier += 1
                        if (sumMax >= limitMax) maxMultiplier += 1
                    }
                }
            }
        } else {
            // 非皮肤模式下不检查皮肤步骤
            val interaction = SPUtils.getInstance().get("short_video_interaction", "")
            // Same selection as the skin branch, minus the step check. Both branches share the
            // multipliers and adRequestable.
            if (interaction.isNullOrEmpty()) { stateListener?.onLoadFailed(); return }

            val styles = AdConfigParser.fromJson(interaction, AdConfig2Data.BusData::class.java).styles
            var style: AdConfig2Data.Style? = null
            var list: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "32") {
                        style = styles[i]
                        list = styles[i].ads!!
                    }
                }
            }

            var times = 0

            while (adRequestable) {
                times++
                if (times > 10) {
                    AdStats.refreshStats()
                    dispatchAd(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                    return
                }

                if (list == null) { stateListener?.onLoadFailed(); return }
                for (i in list!!.indices) {
                    if (list[i].status == "0") {
                        AdStats.refreshStats()
                        adRequestable = false
                        dispatchAd(false, list[i].ad_id, list[i].code)
                        return
                    }
                    AdStats.refreshStats()
                    AdStats.loadAdStats(list, i)
                    val limitMax = (list[i].max ?: 0) * maxMultiplier
                    val limitDay = (list[i].day ?: 0) * dayMultiplier
                    val limitHour = (list[i].hour ?: 0) * hourMultiplier
                    val limitInterval = list[i].interval ?: 0

                    val sumHour = AdStats.getHourCount()
                    val sumDay = AdStats.getDayCount()
                    val sumMax = AdStats.getTotalCount()
                    val lastLoadTime = AdStats.getLastLoadTime()

                    if (sumHour < limitHour && sumDay < limitDay && sumMax < limitMax) {
                        if (System.currentTimeMillis() - lastLoadTime > limitInterval * 1000) {
                            adRequestable = false
                            dispatchAd(false, list[i].ad_id, list[i].code)
                            return
                        } else if (i == list.size - 1) {
                            adRequestable = false
                            AdStats.refreshStats()
                            dispatchAd(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                        }
                    } else if (i == list.size - 1) {
                        if (sumHour >= limitHour) hourMultiplier += 1
                        if (sumDay >= limitDay) dayMultiplier += 1
                        if (sumMax >= limitMax) maxMultiplier += 1
                    }
                }
            }
        }
    }

    /**
     * Reports ad_id to OnAdIdListener before routing, so the listener hears even ids that match no
     * branch. "1" needs a non-null code for the full-screen loader, "2" goes to the interstitial
     * loader, and "3" and "4" only show a toast.
     */
    fun dispatchAd(isFinal: Boolean, ad_id: String?, code: String?) {
        this.adIdListener?.onAdId(ad_id)
        when (ad_id) {
            "1" -> loadFullScreenVideo(isFinal, code!!)
            "2" -> loadInterstitial(isFinal, code)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Returns without any listener call when the SDK manager or native loader is unavailable, so
     * AdStateListener hears nothing in that case.
     */
    private fun loadFullScreenVideo(isFinal: Boolean, code: String) {
        val ttAdManager = AdSdkInitializer.getAdManager()
        if (ttAdManager == null) return

        val fullScreenVideoAd = ttAdManager.createAdNative(activity)
        if (fullScreenVideoAd == null) return

        val codeId = code
        // The accepted size is screen width by width/2*3 with integer division. For example, 1080
        // gives a height of 1620, and 1081 also gives 1620.
        fullScreenVideoAd.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(
                    ScreenUtils.getScreenWidth().toFloat(),
                    (ScreenUtils.getScreenWidth() / 2 * 3).toFloat()
                )
                .setAdCount(1)
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                // A non-final failure re-reads the config and dispatches the final ad of each "32"
                // style with isFinal true, so a second failure calls onLoadFailed instead of
                // retrying. An empty config ends silently.
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                    if (isFinal) {
                        stateListener?.onLoadFailed()
                    } else {
                        // 请求失败时改用配置中的兜底广告
                        AdStats.refreshStats()
                        val interaction = SPUtils.getInstance().get("short_video_interaction", "")
                        if (interaction.isNullOrEmpty()) return
                        val styles = AdConfigParser.fromJson(interaction, AdConfig2Data.BusData::class.java).styles
                        if (styles != null) {
                            for (i2 in styles.indices) {
                                if (styles[i2].style_id == "32") {
                                    dispatchAd(true, styles[i2].final_ad_id, styles[i2].final_ad_code)
                                }
                            }
                        }
                    }
                }

                override fun onFullScreenVideoAdLoad(v: TTFullScreenVideoAd?) {}

                // Shows the video as soon as it is cached. Before showing, it keeps the ad in
                // fullScreenVideoAd, records the load with AdStats and calls onShowing. Closing
                // the ad later reaches onClosed through the interaction listener.
                override fun onFullScreenVideoCached(v: TTFullScreenVideoAd?) {
                    if (v == null) return
                    this@InterstitialAdLoader.fullScreenVideoAd = v
                    AdStats.recordAdLoad("csj")
                    stateListener?.onShowing()
                    v.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    v.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {}
                        override fun onAdVideoBarClick() {}
                        override fun onAdClose() { stateListener?.onClosed() }
                        override fun onVideoComplete() {}
                        override fun onSkippedVideo() {}
                    })
                }

                override fun onFullScreenVideoCached() {}
            }
        )
    }

    /**
     * onADReceive shows the interstitial immediately, so here onLoaded arrives just before the ad
     * is shown, and onClosed comes from onADClosed.
     */
    private fun loadInterstitial(isFinal: Boolean, code: String?) {
        interstitialAd = UnifiedInterstitialAD(
            activity,
            code,
            object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    AdStats.recordAdLoad("gdt")
                    stateListener?.onLoaded()
                    interstitialAd?.show()
                }

                override fun onVideoCached() {}

                // Uses the same fallback as the full-screen onError: one retry with the final ad,
                // then onLoadFailed.
                override fun onNoAD(adError: AdError?) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: ${adError?.errorCode}" + "error msg:" + adError?.errorMsg
                    )
                    if (isFinal) {
                        stateListener?.onLoadFailed()
                    } else {
                        // 请求失败时改用配置中的兜底广告
                        AdStats.refreshStats()
                        val interaction = SPUtils.getInstance().get("short_video_interaction", "")
                        if (interaction.isNullOrEmpty()) return
                        val styles = AdConfigParser.fromJson(interaction, AdConfig2Data.BusData::class.java).styles
                        if (styles != null) {
                            for (i2 in styles.indices) {
                                if (styles[i2].style_id == "32") {
                                    dispatchAd(true, styles[i2].final_ad_id, styles[i2].final_ad_code)
                                }
                            }
                        }
                    }
                }

                override fun onADLeftApplication() {}
                override fun onADOpened() {}
                override fun onADExposure() {}
                override fun onADClicked() {}
                override fun onADClosed() { stateListener?.onClosed() }
                override fun onRenderSuccess() {}
                override fun onRenderFail() {}
            }
        )

        // 设置视频播放选项：静音自动播放
        val builder = VideoOption.Builder()
        builder.build()
        val videoOption: VideoOption = builder
            .setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        // The video option is attached before loadAD, which starts the request that resolves in
        // onADReceive or onNoAD.
        interstitialAd?.setVideoOption(videoOption)
        interstitialAd?.loadAD()
    }

    /**
     * Drops the held full-screen video and destroys the interstitial if one was created.
     */
    fun release() {
        fullScreenVideoAd = null
        interstitialAd?.destroy()
    }
}
