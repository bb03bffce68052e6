/*
 * Chooses and shows one native express interaction ad inside a container, using the JSON config
 * stored under "short_video_interaction". loadAd first blocks ads in skin mode until the skin step
 * reaches 2. It then selects an ad from the "26" style with the same status, hour, day, total and
 * interval rules, scaled by step multipliers. showAd routes the chosen id to loadExpressAd. On
 * load, that method keeps the first ad, wires its interaction and dislike callbacks, and renders
 * it. The ad is shown on render success. A status listener is told when no ad is available or one
 * has loaded.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data.Ads
import com.zaltavia.utils.bean.AdConfig2Data.BusData
import com.zaltavia.utils.bean.AdConfig2Data.Style
import com.zaltavia.utils.sp.SPUtils
import ad.csj.InteractionAdLoader
import ad.init.AdConfigParser
import ad.init.AdStats

class NativeAdManager(val activity: Activity, val container: ViewGroup) {
    /**
     * Holds the current loaded ad. It is destroyed before being replaced and in destroy().
     */
    var expressAd: TTNativeExpressAd? = null
    var bannerView: UnifiedBannerView? = null
    private var statusListener: AdStatusCallback? = null
    private var adIdListener: AdIdCallback? = null
    /**
     * Becomes false once loadAd has picked an ad, so a later loadAd on this instance skips the
     * selection loop.
     */
    var isActive = true

    /**
     * Limit multipliers that grow when the last ad of the list hits a limit. They keep their
     * values between passes and calls.
     */
    private var dayStep = 1
    private var adIdOffset = 1
    private var hourStep = 1

    /**
     * Both callbacks must be set before render() is called, so that onRenderSuccess reaches
     * ExpressInteractionListener and shows the ad.
     */
    private fun renderAd(ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(ExpressInteractionListener(ad, activity))
        bindDislike(ad, container, false)
    }

    private fun bindDislike(ad: TTNativeExpressAd, container: ViewGroup, customStyle: Boolean) {
        // With customStyle false, which is the only value passed here, a dislike hides the
        // container through DislikeListener.
        if (!customStyle) ad.setDislikeCallback(activity, DislikeListener(container))
    }

    private fun loadBanner(isFinal: Boolean, code: String?) {}

    private fun loadExpressAd(isFinal: Boolean, code: String) {
        InteractionAdLoader().loadAd(activity, code, object : TTAdNative.NativeExpressAdListener {
            override fun onError(errorCode: Int, msg: String?) {
                // A final ad that fails reports no ad and hides the container, so nothing further
                // is tried.
                if (isFinal) { statusListener?.onNoAd();container.visibility = View.GONE }
                else {
                    // A non-final failure falls back to the final ad of each "26" style in the
                    // stored config.
                    AdStats.checkInteractionStats()
                    val string = SPUtils.getInstance().get("short_video_interaction", "") as String?
                    if (string != null && string.isNotEmpty()) {
                        val adData = AdConfigParser.fromJson(string, BusData::class.java).styles
                        adData?.let {
                            for (i in adData.indices) {
                                if (adData[i].style_id == "26") {
                                    showAd(true, adData[i].final_ad_id, adData[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            override fun onNativeExpressAdLoad(ad: List<TTNativeExpressAd>?) {
                // The previous ad is freed before it is replaced, even when the new list is null.
                expressAd?.destroy()
                if (ad != null) {
                    expressAd = ad[0]
                    AdStats.recordInteractionShow("csj")
                    statusListener?.onLoaded()
                    // apply returns the ad itself, so render() runs on ad[0] after its listeners
                    // are set.
                    ad[0].apply {
                        renderAd(this, container)
                    }.render()
                }
            }
        })
    }

    /**
     * Reports onNoAd and returns without choosing in three cases: skin mode before step 2, a
     * missing or empty config, or no "26" style with ads.
     */
    fun loadAd() {
        val time = SPUtils.getInstance().get("isFirstTime",0L) as Long
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (isSkin) {
            val skin_step = SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (skin_step < 2) {
                statusListener?.onNoAd()
                return
            }
        }
        val string = SPUtils.getInstance().get("short_video_interaction","") as String?
        if (string != null && string.isNotEmpty()) {
            val busData = AdConfigParser.fromJson(string, BusData::class.java)
            var item: Style? = null
            var adArray: ArrayList<Ads>? = null
            val adData = busData.styles
            adData?.let {
                for (i in adData.indices) {
                    if (adData[i].style_id == "26") {
                        item = adData[i]
                        adArray = adData[i].ads
                        // Later matches override earlier ones, and a matching style with a null
                        // ads list throws.
                        if (adArray == null) throw KotlinNullPointerException() else continue
                    }
                }
            }
            if (adArray == null) {
                statusListener?.onNoAd()
                return
            }
            var count = 0
            while (isActive) {
                count++
                if (count > 10) {
                    AdStats.checkInteractionStats()
                    showAd(true,item?.final_ad_id?:"",item?.final_ad_code?:"")
                    return
                }
                for (index in adArray!!.indices) {
                    // 1.判断ads内的status是否为"0"
                    if (adArray!![index].status == "0") {
                        // Status "0" shows the ad immediately without consulting any limits.
                        AdStats.checkInteractionStats()
                        isActive = false
                        // 播放当前广告
                        showAd(false,adArray!![index].ad_id,adArray!![index].code)
                        return
                    } else {
                        AdStats.checkInteractionStats()
                        // 否则按照次数频率展示广告
                        // 获取保存的数据
                        AdStats.loadInteractionStats(adArray!!, index)
                        //计算当前配置的播放限制次数
                        val max = (adArray!![index].max ?: 0) * adIdOffset
                        // Each limit is its configured value times its step. For example, day 3
                        // with dayStep 2 allows up to 5 shows today, because day_ must be below 6.
                        // A null limit stays 0 whatever the step.
                        val day = (adArray!![index].day ?: 0) * dayStep
                        val hour = (adArray!![index].hour ?: 0) * hourStep
                        val interval = (adArray!![index].interval ?: 0)
                        val hour_ = AdStats.getInteractionHourCount()
                        val day_ = AdStats.getInteractionDayCount()
                        val max_ = AdStats.getInteractionTotalCount()
                        val interval_ = AdStats.getInteractionLastTime()
                        // 判断每小时播放次数是否小于配置次数
                        if (hour_ < hour) {
                            // 判断每天播放次数是否小于配置次数
                            if (day_ < day) {
                                // 判断当前视频总共播放次数是否小于配置次数
                                if (max_ < max) {
                                    // 判断间隔时间是否大于配置时间,配置的间隔单位为秒
                                    if (System.currentTimeMillis() - interval_ > interval * 1000) {
                                        // 播放当前广告并结束循环
                                        isActive = false
                                        // This ad passed all limits, and more than interval
                                        // seconds have gone by since the last recorded time.
                                        showAd(false,adArray!![index].ad_id,adArray!![index].code)
                                        return
                                    }
                                    // 如果不为兜底广告且播放次数未达上限,最后一条逻辑结束
                                    if (index == adArray!!.size - 1) {
                                        // 播放兜底广告并结束循环
                                        isActive = false
                                        // The last ad is within its limits but too soon after the
                                        // last show, so the final ad is used. The loop then ends
                                        // because isActive is false.
                                        AdStats.checkInteractionStats()
                                        showAd(true,item?.final_ad_id?:"",item?.final_ad_code?:"")
                                    }
                                } else {
                                    // 当前广告达到播放限制,且为广告组最后一条
                                    if (index == adArray!!.size - 1) {
                                        // 当前广告已达上限,手动+1
                                        if (hour_ >= hour) hourStep += 1
                                        if (day_ >= day) dayStep += 1
                                        // Raising the exceeded steps lets the next pass accept the
                                        // last ad at a higher count.
                                        if (max_ >= max) adIdOffset += 1
                                    }
                                }
                            } else {
                                // 当前广告达到播放限制,且为广告组最后一条
                                if (index == adArray!!.size - 1) {
                                    // 当前广告已达上限,手动+1
                                    if (hour_ >= hour) hourStep += 1
                                    if (day_ >= day) dayStep += 1
                                    if (max_ >= max) adIdOffset += 1
                                }
                            }
                        } else {
                            // 当前广告达到播放限制,且为广告组最后一条
                            if (index == adArray!!.size - 1) {
                                // 当前广告已达上限,手动+1
                                if (hour_ >= hour) hourStep += 1
                                if (day_ >= day) dayStep += 1
                                if (max_ >= max) adIdOffset += 1
                            }
                        }
                    }
                }
            }
        }
        else statusListener?.onNoAd()
    }

    /**
     * The id listener is told first. Id "1" needs a non-null code. Ids other than "1" to "4" only
     * reach the listener.
     */
    fun showAd(isFinal: Boolean, id: String?, code: String?) {
        adIdListener?.onAdSelected(id)
        id?.let {
            when (it) {
                "1" -> loadExpressAd(isFinal, code!!)
                "2" -> loadBanner(isFinal, code)
                "3" -> ToastUtil.showToast("加载快手banner")
                "4" -> ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    /**
     * Frees whichever ads are held. It is safe to call when either is null, because of the ?.
     * calls.
     */
    fun destroy() {
        expressAd?.destroy()
        bannerView?.destroy()
    }

    fun setStatusListener(l: AdStatusCallback) {
        statusListener = l
    }
    fun setAdIdListener(l: AdIdCallback) {
        adIdListener = l
    }

    class ExpressInteractionListener(val ad: TTNativeExpressAd, val activity: Activity) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }

        override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
        }

        override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
            // Showing is deferred until rendering succeeds, as a dialog over the activity.
            ad.showInteractionExpressAd(activity)
        }
    }

    class DislikeListener(val container: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onCancel() {
        }

        override fun onSelected(p0: Int, p1: String?, p2: Boolean) {
            // Hides both the container and its parent. The parent must be a ViewGroup, or the cast
            // throws.
            container.removeAllViews()
            container.visibility = View.GONE
            (container.parent as ViewGroup).visibility = View.GONE
        }

        override fun onShow() {
        }
    }

    interface AdStatusCallback {
        fun onNoAd()
        fun onError()
        fun onLoaded()
    }

    interface AdIdCallback {
        fun onAdSelected(id: String?)
    }
}
