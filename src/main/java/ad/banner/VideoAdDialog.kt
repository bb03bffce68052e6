/*
 * Chooses and plays a rewarded video ad from a cached JSON configuration, then reports the results
 * through AdCallback. showNextAd reads the config stored under "ad_video_dialog_new" and walks the
 * ads of the style whose id is "20". It checks each ad against hourly, daily and total show counts
 * from AdStats and passes the chosen entry to showAd. showAd picks one of four network methods by
 * id, and each method's listener maps show, close and reward events to the callback. A failed
 * non-final ad falls back to the style's final ad, and a failed final ad reports onFailed.
 */
package ad.banner

import android.app.Activity
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import ad.csj.CsjAdManager
import app.ads.provider.GdtAdHelper
import ad.init.AdConfigParser
import ad.init.AdStats
import ad.launcher.AdLauncher
import ad.rewardvideo.RewardVideoManager

/**
 * The activity is passed to every network helper. The limit multipliers below stay on the
 * instance, so they carry over between showNextAd calls.
 */
class VideoAdDialog(
    val activity: Activity
) {

    /**
     * Gets every outcome. While it is null, events are dropped without notice.
     */
    private var callback: AdCallback? = null

    /**
     * Gets the id from each showAd call before dispatch, including final fallback ids and ids that
     * match no network.
     */
    private var adIdListener: AdIdListener? = null

    /**
     * Handles id "1". All four network methods share the same pattern: completion gives onReward,
     * and show and close go to network-specific callbacks.
     */
    private fun showCsjAd(isFinal: Boolean, adCode: String) {
        CsjAdManager.showRewardVideo(
            activity,
            adCode,
            object : CsjAdManager.CsjAdListener {
                override fun onComplete() {
                    callback?.onReward()
                }

                override fun onAdClose() {
                    callback?.onCsjClose()
                }

                override fun onAdShow() {
                    AdStats.logAdShow("csj")
                    callback?.onCsjShow()
                }

                override fun onAdVideoBarClick() {

                }

                override fun onAdSkip() {

                }

                // isFinal marks the last chance. A first failure re-reads the config and replays
                // that style's final ad with isFinal true, so a second failure ends in onFailed.
                override fun onError() {
                    if (!isFinal) {
                        AdStats.logAdRequest()
                        val json = SPUtils.getInstance()
                            .get("ad_video_dialog_new", "")
                        if (json != null && json.isNotEmpty()) {
                            val adConfig2Data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
                            // forEach does not stop at the first match, so each style with id "20"
                            // starts its own final ad.
                            adConfig2Data.styles?.forEach {
                                if (it.style_id == "20") {
                                    showAd(
                                        true,
                                        it.final_ad_id,
                                        it.final_ad_code
                                    )
                                }
                            }
                        }
                    } else {
                        callback?.onFailed()
                    }
                }

                override fun onPlayEnd() {

                }

            })
    }

    /**
     * Handles id "2". Its error listener receives an AdError, but the fallback ignores its
     * contents.
     */
    private fun showGdtAd(isFinal: Boolean, adCode: String) {
        GdtAdHelper.requestRewardVideo(
            activity,
            adCode,
            object :
                GdtAdHelper.GdtAdListener {
                override fun onComplete() {
                    callback?.onReward()
                }

                override fun onAdClose() {
                    callback?.onGdtClose()
                }

                override fun onPlayEnd() {

                }

                override fun onAdShow() {
                    AdStats.logAdShow("gdt")
                    callback?.onGdtShow()
                }

                override fun onError(error: AdError) {
                    if (!isFinal) {
                        AdStats.logAdRequest()
                        val json = SPUtils.getInstance()
                            .get("ad_video_dialog_new", "")
                        if (json != null && json.isNotEmpty()) {
                            val adConfig2Data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
                            adConfig2Data.styles?.forEach {
                                if (it.style_id == "20") {
                                    showAd(
                                        true,
                                        it.final_ad_id,
                                        it.final_ad_code
                                    )
                                }
                            }
                        }
                    } else {
                        callback?.onFailed()
                    }
                }

            })
    }

    /**
     * Handles id "4" through AdLauncher. The fallback logic matches the other networks.
     */
    private fun showRewardAd(
        isFinal: Boolean,
        adCode: String
    ) {
        AdLauncher.showAd(activity, adCode, object :
            AdLauncher.AdCallback {
            override fun onPlayEnd() {

            }

            override fun onComplete() {
                callback?.onReward()
            }

            override fun onAdClose() {
                callback?.onRsClose()
            }

            override fun onAdShow() {
                AdStats.logAdShow("rs")
                callback?.onRsShow()
            }

            override fun onError() {
                if (!isFinal) {
                    AdStats.logAdRequest()
                    val json = SPUtils.getInstance()
                        .get("ad_video_dialog_new", "")
                    if (json != null && json.isNotEmpty()) {
                        val adConfig2Data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
                        adConfig2Data.styles?.forEach {
                            if (it.style_id == "20") {
                                showAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                } else {
                    callback?.onFailed()
                }
            }
        })
    }

    /**
     * Handles id "3" through RewardVideoManager.
     */
    private fun showSigmobAd(isFinal: Boolean, adCode: String) {
        RewardVideoManager.showSimpleAd(
            activity,
            adCode,
            object : RewardVideoManager.SimpleRewardListener {
                override fun onAdClose() {
                    callback?.onSigmobClose()
                }

                override fun onAdShow() {
                    AdStats.logAdShow("sigmob")
                    callback?.onSigmobShow()
                }

                override fun onComplete() {
                    callback?.onReward()
                }

                override fun onError() {
                    if (!isFinal) {
                        AdStats.logAdRequest()
                        val json = SPUtils.getInstance()
                            .get("ad_video_dialog_new", "")
                        if (json != null && json.isNotEmpty()) {
                            val adConfig2Data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
                            adConfig2Data.styles?.forEach {
                                if (it.style_id == "20") {
                                    showAd(true, it.final_ad_id, it.final_ad_code)
                                }
                            }
                        }
                    } else {
                        callback?.onFailed()
                    }
                }

                override fun onPlayEnd() {
                }
            })
    }

    /**
     * These multipliers scale each ad's configured limits. They start at 1 and only grow, and only
     * at the last ad of a pass where a limit was reached.
     */
    private var hour: Int = 1
    private var day: Int = 1
    private var max: Int = 1

    /**
     * Ends the retry loop in showNextAd once an ad has been dispatched.
     */
    private var flag = true

    /**
     * Reports onFailed at once if the config is empty or has no style "20" with ads. Otherwise it
     * scans the ads in order, up to ten passes.
     */
    fun showNextAd() {
        val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (json == null || json.isEmpty()) {
            callback?.onFailed()
            return
        }
        val data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)

        //取 style_id 为 "20" 的配置，有多个时以最后一个为准
        var style: AdConfig2Data.Style? = null
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.forEach {
            if (it.style_id == "20") {
                style = it
                // If a matching style has a null ads list, this throws.
                ads = it.ads!!
            }
        }
        if (ads == null) {
            callback?.onFailed()
            return
        }

        var time = 0
        // flag is cleared once an ad is chosen and set again at the start of each call.
        flag = true
        // Each pass can raise the multipliers, so a later pass may accept an ad that an earlier
        // pass rejected.
        while (flag) {
            time++
            if (time > 10) {
                // Reached on the eleventh pass. It gives up on the list and plays the style's
                // final ad.
                AdStats.logAdRequest()
                showAd(true, style?.final_ad_id, style?.final_ad_code)
                return
            }
            ads!!.forEachIndexed { index, ad ->

                if (ad.status == "0") {
                    // An ad with status "0" is played at once, with no count or interval checks.
                    // The return inside this inline lambda exits showNextAd.
                    AdStats.logAdRequest()
                    flag = false
                    showAd(false, ad.ad_id, ad.code)
                    return
                }

                AdStats.logAdRequest()

                // Picks this entry as the one whose counts are read below; it records no show.
                AdStats.recordAdShow(ads!!, index)

                // Inside the lambda, the bare names max, day and hour refer to these products,
                // while this.hour and the others are the multipliers. For example, ad.hour 2 with
                // multiplier 1 gives an hourly limit of 2.
                val max = (ad.max ?: 0) * max
                val day = (ad.day ?: 0) * day
                val hour = (ad.hour ?: 0) * hour
                // The interval is in seconds and is compared in milliseconds below. For example,
                // 30 means at least 30000 ms since the last show.
                val interval = ad.interval ?: 0

                //获取已显示次数
                val todayShownCount = AdStats.getHourShowCount()
                val dayShownCount = AdStats.getDayShowCount()
                val maxShownCount = AdStats.getTotalShowCount()

                //获取最后显示时间
                val lastShowTime = AdStats.getLastShowTime()

                // All three counts must be under their scaled limits. Reaching any one of them
                // skips this ad.
                if (todayShownCount < hour
                    && dayShownCount < day
                    && maxShownCount < max
                ) {


                    //当前时间减去最后显示时间是否大于间隔时间
                    if (System.currentTimeMillis() - lastShowTime > interval * 1000) {
                        //如果大于间隔时间，则显示广告
                        flag = false
                        AdStats.logAdRequest()
                        showAd(false, ad.ad_id, ad.code)
                        return
                    } else {
                        //如果小于间隔时间且已是最后一个，则显示兜底广告
                        if (index == ads!!.size - 1) {
                            // No return is needed here because this is the last index. Clearing
                            // flag ends the while loop after forEachIndexed finishes.
                            flag = false
                            AdStats.logAdRequest()
                            showAd(true, style?.final_ad_id, style?.final_ad_code)
                        }
                    }
                } else {
                    //次数已达上限时，在最后一个广告处放宽对应倍数
                    if (index == ads!!.size - 1) {
                        // For example, with hourly count 2, limit 2 and multiplier 1, the
                        // multiplier becomes 2. The next pass then allows 4.
                        if (todayShownCount >= hour) {
                            this.hour++
                        }
                        if (dayShownCount >= day) {
                            this.day++
                        }
                        if (maxShownCount >= max) {
                            this.max++
                        }
                    }
                }
            }
        }

    }

    /**
     * adCode is force-unwrapped for the four known ids, so a null code with a matching id throws.
     */
    fun showAd(isFinal: Boolean, id: String?, adCode: String?) {
        adIdListener?.onAdIdSelected(id)
        // Any other id, including null, starts no ad and fires no callback.
        when (id) {
            "1" -> showCsjAd(isFinal, adCode!!)
            "2" -> showGdtAd(isFinal, adCode!!)
            "3" -> showSigmobAd(isFinal, adCode!!)
            "4" -> showRewardAd(isFinal, adCode!!)
        }
    }

    fun setOnAdCallback(listener: AdCallback) {
        callback = listener
    }

    fun setOnAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    /**
     * onReward and onFailed are shared by all networks. Each show and close pair belongs to one
     * network method.
     */
    interface AdCallback {
        fun onReward()
        fun onFailed()
        fun onCsjShow()
        fun onCsjClose()
        fun onGdtShow()
        fun onGdtClose()
        fun onSigmobShow()
        fun onSigmobClose()
        fun onRsShow()
        fun onRsClose()
    }

    /**
     * Fires even when the id then matches no network.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }
}
