/*
 * Picks and shows one rewarded video ad on the given activity from a config stored through SPUtils
 * under "ad_video_dialog_new". showAd scans the ads of style "20" in passes. It dispatches the
 * first entry with status "0", or the first whose hour, day and total show counts from AdStats are
 * under its scaled limits and whose interval has passed. dispatchAd reports the id, then starts
 * one of four network wrappers by id and translates their callbacks into AdEventListener events.
 * When a first-choice ad errors, the config is reread and the style's final ad is dispatched with
 * jt set to true, and an error from that ad ends in onAllFailed. The three quota multipliers live
 * on the instance and keep growing across showAd calls.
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
 * 视频广告弹窗辅助类
 * 负责广告轮询、配额检查与各平台激励视频广告调用
 */
class VideoAdDialogHelper(val activity: Activity) {

    /**
     * Receives every id that dispatchAd is given, before the id is checked, so null and unhandled
     * ids reach it too.
     */
    fun interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    /**
     * onAllFailed covers an empty config, no style "20", and an error from an ad dispatched with
     * jt set to true. onRewarded comes from whichever network completes.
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
     * Set to false once an ad is dispatched; showAd sets it again on each call.
     */
    private var all = true
    /**
     * Quota multipliers: count scales max, counts scales day and countss scales hour. Each starts
     * at 1, is raised only when the last entry of a pass is over that quota, and is never reset,
     * so the looser limits carry over to later showAd calls.
     */
    private var count = 1
    private var counts = 1
    private var countss = 1
    /**
     * Both are optional, and every event goes through ?., so with no listener set nothing is
     * reported.
     */
    private var listener: AdEventListener? = null
    private var idListener: AdIdListener? = null

    /**
     * Replaces the previous listener. Set it before showAd, because even the empty-config failure
     * is reported directly inside showAd.
     */
    fun setListener(listener: AdEventListener) {
        this.listener = listener
    }

    fun setIdListener(listener: AdIdListener) {
        idListener = listener
    }

    /**
     * The id parameter is only forwarded to dispatchAd for retries. Ads come from the last style
     * with id "20". If that style is absent, ad is null and the listener gets onAllFailed.
     */
    fun showAd(id: Int) {
        // finalListBeans supplies final_ad_id and final_ad_code for the fallback paths below.
        var finalListBeans: Style? = null
        var ad: ArrayList<Ads>? = null
        val newBeans = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (newBeans.isNullOrEmpty()) {
            listener?.onAllFailed()
            return
        }
        val json: AdConfig2Data.BusData = AdConfigParser.parse(
            newBeans,
            AdConfig2Data.BusData::class.java
        )
        json.styles?.let {
            val fin = it
            for (i in 0 until fin.size) {
                if (fin[i].style_id == "20") {
                    finalListBeans = fin[i]
                    // ads!! throws when the style has no ads list; with several styles "20", the
                    // last one wins.
                    ad = fin[i].ads!!
                }
            }
        }
        if (ad == null) {
            listener?.onAllFailed()
            return
        }
        // num counts passes. An empty ads list leaves all true through ten empty passes and then
        // falls back to the final ad.
        var num = 0
        all = true
        while (all) {
            //轮询超过10次，上报最终ID
            num++
            if (num > 10) {
                // Reached only after ten passes that each ended with the last entry over quota, or
                // with an empty list.
                AdStats.recordRequest()
                dispatchAd(true, finalListBeans?.final_ad_id, finalListBeans?.final_ad_code, id)
                break
            }
            // it is the ads list, and the for loop below runs over the whole list on each pass
            // unless an entry is dispatched.
            ad!!.let {
                for (i in 0 until it.size) {
                    // status "0" skips the quota and interval checks entirely, so such an entry is
                    // dispatched as soon as the scan reaches it.
                    if (it[i].status == "0") {
                        //广告请求
                        all = false
                        AdStats.recordRequest()
                        dispatchAd(false, it[i].ad_id, it[i].code, id)
                        // break leaves only the for loop; all being false is what ends the while
                        // loop.
                        break
                    } else {
                        AdStats.recordRequest()
                        // recordAd is called with the list and index each time the scan checks
                        // this entry, once per pass.
                        AdStats.recordAd(ad, i)
                        //配额限制
                        val co: Int = (it[i].max ?: 0) * count
                        val coo: Int = (it[i].day ?: 0) * counts
                        val cooo: Int = (it[i].hour ?: 0) * countss
                        val it5: Int = it[i].interval ?: 0
                        val j = AdStats.getHourShown()
                        val j2 = AdStats.getDayShown()
                        val j3 = AdStats.getMaxShown()
                        val last = AdStats.getLastShowTime()
                        // j, j2 and j3 are the hour, day and total shown counts from AdStats,
                        // compared strictly: j = 2 against cooo = 2 already counts as over quota.
                        if (j < cooo && j2 < coo && j3 < co) {//没有超过配额
                            // The initializer still refers to the System class. From here on in
                            // this block, the name System means the elapsed milliseconds since the
                            // last show.
                            val System = System.currentTimeMillis() - last
                            // it5 is in seconds: with it5 = 60 the entry is picked only once more
                            // than 60000 ms have passed since the last show.
                            if (System > it5 * 1000) {
                                all = false
                                AdStats.recordRequest()
                                dispatchAd(false, it[i].ad_id, it[i].code, id)
                                break
                            } else if (i == ad?.size!! - 1) {//间隔时间未到，最后一个走最终广告
                                // No break is needed, because this branch runs only for the last
                                // index, so the for loop ends anyway and all is already false.
                                all = false
                                AdStats.recordRequest()
                                dispatchAd(
                                    true,
                                    finalListBeans?.final_ad_id,
                                    finalListBeans?.final_ad_code,
                                    id
                                )
                            }
                        } else {//超过配额，走下一方
                            if (i == ad?.size!! - 1) {//如果是最后一个广告，配额倍数加1
                                // For example, hour = 3, countss = 1 and j = 3 raise countss to 2,
                                // so the next pass allows up to 6 shows that hour. Over-quota
                                // entries before the last change no multiplier.
                                if (j >= cooo) countss++
                                if (j2 >= coo) counts++
                                if (j3 >= co) count++
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * jt marks a fallback dispatch: when false, an error retries with the final ad; when true, an
     * error ends in onAllFailed. id is carried into that retry unchanged.
     */
    fun dispatchAd(jt: Boolean, adId: String?, code: String?, id: Int) {
        idListener?.onAdIdSelected(adId)
        // Any id other than "1" to "4", null included, shows nothing and sends no event beyond the
        // id listener; code!! throws when a handled id comes with a null code.
        when (adId) {
            "1" -> CsjAdManager.showAd(activity, code!!, object : CsjAdManager.CsjAdListener {
                override fun onAdShow() {
                    AdStats.recordShow("csj")
                    listener?.onCsjShown()
                }

                override fun onAdVideoBarClick() {}

                override fun onAdClose() {
                    listener?.onCsjClosed()
                }

                override fun onPlayEnd() {
                }

                override fun onAdSkip() {
                }

                override fun onComplete() {
                    listener?.onRewarded()
                }

                // A first-choice error rereads the config and dispatches the final ad with jt
                // true, so a second error cannot loop; a failed final ad reports onAllFailed.
                override fun onError() {
                    if (!jt) {
                        AdStats.recordRequest()
                        val newBeans =
                            SPUtils.getInstance().get("ad_video_dialog_new", "")
                        // A config cleared in the meantime ends the retry here with neither a show
                        // nor onAllFailed.
                        if (newBeans.isNullOrEmpty()) return
                        val json: AdConfig2Data.BusData = AdConfigParser.parse(
                            newBeans,
                            AdConfig2Data.BusData::class.java
                        )
                        json.styles?.let {
                            val fin = it
                            for (i in 0 until fin.size) {
                                // Every style "20" gets its own dispatch here, whereas showAd
                                // keeps only the last match.
                                if (fin[i].style_id == "20") {
                                    dispatchAd(
                                        true,
                                        fin[i].final_ad_id,
                                        fin[i].final_ad_code,
                                        id
                                    )
                                }
                            }
                        }
                    } else {
                        listener?.onAllFailed()
                    }
                }
            })

            "2" -> GdtAdManager.showAd(activity, code!!, object : GdtAdManager.GdtAdListener {
                override fun onAdShow() {
                    AdStats.recordShow("gdt")
                    listener?.onGdtShown()
                }

                override fun onAdClose() {
                    listener?.onGdtClosed()
                }

                override fun onComplete() {
                    listener?.onRewarded()
                }

                // The AdError is not read; a first-choice failure takes the same config-reread
                // path as the other ids.
                override fun onError(error: AdError) {
                    if (!jt) {
                        AdStats.recordRequest()
                        val newBeans =
                            SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (newBeans.isNullOrEmpty()) return
                        val json: AdConfig2Data.BusData = AdConfigParser.parse(
                            newBeans,
                            AdConfig2Data.BusData::class.java
                        )
                        json.styles?.let {
                            val fin = it
                            for (i in 0 until fin.size) {
                                if (fin[i].style_id == "20") {
                                    dispatchAd(
                                        true,
                                        fin[i].final_ad_id,
                                        fin[i].final_ad_code,
                                        id
                                    )
                                }
                            }
                        }
                    } else {
                        listener?.onAllFailed()
                    }
                }

                override fun onPlayEnd() {
                }

            })

            "3" -> {
                // Id "3" goes through RewardVideoManager.showSimpleAd. Shows are recorded under
                // "sigmob", and errors follow the same rules as the other ids.
                RewardVideoManager.showSimpleAd(
                    activity,
                    code!!,
                    object : RewardVideoManager.SimpleRewardListener {
                        override fun onComplete() {
                            listener?.onRewarded()
                        }

                        override fun onAdClose() {
                            listener?.onSigmobClosed()
                        }

                        override fun onError() {
                            if (!jt) {
                                AdStats.recordRequest()
                                val newBeans =
                                    SPUtils.getInstance()
                                        .get("ad_video_dialog_new", "")
                                if (newBeans.isNullOrEmpty()) return
                                val json: AdConfig2Data.BusData = AdConfigParser.parse(
                                    newBeans,
                                    AdConfig2Data.BusData::class.java
                                )
                                json.styles?.let {
                                    val fin = it
                                    for (i in 0 until fin.size) {
                                        if (fin[i].style_id == "20") {
                                            dispatchAd(
                                                true,
                                                fin[i].final_ad_id,
                                                fin[i].final_ad_code,
                                                id
                                            )
                                        }
                                    }
                                }
                            } else {
                                listener?.onAllFailed()
                            }
                        }

                        override fun onAdShow() {
                            AdStats.recordShow("sigmob")
                            listener?.onSigmobShown()
                        }

                        override fun onPlayEnd() {
                        }
                    })
            }

            "4" -> AdLauncher.showAd(activity, code!!, object : AdLauncher.AdCallback {
                override fun onAdShow() {
                    AdStats.recordShow("rs")
                    listener?.onRsShown()
                }

                override fun onAdClose() {
                    listener?.onRsClosed()
                }

                override fun onComplete() {
                    listener?.onRewarded()
                }

                // Id "4" follows the same error rules: reread the config and dispatch the final ad
                // with jt true, or report onAllFailed when jt is already true.
                override fun onError() {
                    if (!jt) {
                        AdStats.recordRequest()
                        val newBeans =
                            SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (newBeans.isNullOrEmpty()) return
                        val json: AdConfig2Data.BusData = AdConfigParser.parse(
                            newBeans,
                            AdConfig2Data.BusData::class.java
                        )
                        json.styles?.let {
                            val fin = it
                            for (i in 0 until fin.size) {
                                if (fin[i].style_id == "20") {
                                    dispatchAd(
                                        true,
                                        fin[i].final_ad_id,
                                        fin[i].final_ad_code,
                                        id
                                    )
                                }
                            }
                        }
                    } else {
                        listener?.onAllFailed()
                    }
                }

                override fun onPlayEnd() {
                }

            })
        }
    }
}
