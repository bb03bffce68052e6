/*
 * Chooses and shows one banner ad in the given container. It picks an entry from the style "18" ad
 * list, which it parses from stored JSON config, and checks it against hourly, daily and total
 * caps. loadNextAd reads counts and the last show time from AdStats and passes the chosen id and
 * code to showAd, which sends the request to one of two SDK loaders based on the id. Each loader
 * sizes the container and keeps the loaded ad in a field, so that ad can be destroyed when it is
 * replaced or in destroy(). On error, a loader either reports failure or switches to a fallback
 * config's final ad, marked final so that a second error ends in onFail.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import ad.csj.ExpressAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import app.ads.provider.GdtBannerLoader

/**
 * Banner广告控制器
 * 配置来源: ad_banner_detail_comment_new (style_id=18)
 */
class BannerAdController(
    val activity: Activity,
    val bannerContainer: FrameLayout
) {
    /**
     * Kept so the previous view can be destroyed before a new one is created, and again in
     * destroy().
     */
    var gdtBannerView: UnifiedBannerView? = null
    /**
     * Replaced on each non-null CSJ load, after the earlier ad has been destroyed.
     */
    var csjExpressAd: com.bytedance.sdk.openadsdk.TTNativeExpressAd? = null
    
    private var selectListener: AdSelectListener? = null
    private var listener: BannerListener? = null
    /**
     * Set to false once an ad is chosen, and only callers can set it back to true. While it is
     * false, the selection loop in loadNextAd does not run.
     */
    var canLoad: Boolean = true
    
    /**
     * These multipliers scale each ad's hour, day and total caps. They start at 1 and last for the
     * life of the controller. For example, an hour cap of 3 with 3 shows this hour raises
     * hourFactor to 2, so the next pass allows 6.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    /**
     * onSuccess is called only on the GDT path. A CSJ load calls onExpressAdLoaded instead. onFail
     * covers missing config, a skin step below 2, and errors on a final ad.
     */
    interface BannerListener {
        fun onSuccess()
        fun onFail()
        fun onExpressAdLoaded(ad: TTNativeExpressAd?)
    }

    /**
     * Receives the ad id on every showAd call, before dispatch, including ids that no branch
     * handles.
     */
    interface AdSelectListener {
        fun onAdSelected(adId: String?)
    }

    /**
     * 加载下一个可用的广告
     */
    fun loadNextAd() {
        // Skin mode continues only when skin_current_step is at least 2; otherwise it reports
        // failure. Both modes read the same key and run the same selection.
        val isSkin: Boolean = SPUtils.getInstance().get("is_skin", false)
        
        if (isSkin) {
            val step = SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (step >= 2) {
                // 皮肤模式使用评论内容的banner配置
                val adInfo: String? = SPUtils.getInstance().get("ad_banner_detail_comment_new", "")
                if (adInfo.isNullOrEmpty()) {
                    listener?.onFail()
                    return
                }

                // The style loop does not break, so the last style with id "18" wins. A matching
                // style with null ads throws at the !! operator.
                val styles = AdConfigParser.fromJson(adInfo, AdConfig2Data.BusData::class.java).styles
                var style: AdConfig2Data.Style? = null
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                if (styles != null) {
                    for (i in styles.indices) {
                        if (styles[i].style_id == "18") {
                            style = styles[i]
                            ads = styles[i].ads!!
                        }
                    }
                }
                
                if (ads == null) {
                    listener?.onFail()
                    return
                }
                var safe = 0
                while (canLoad) {
                    // Bounds the retry passes to 10. After that the style's final ad is shown
                    // regardless of caps.
                    if (++safe > 10) {
                        // 保护性退出
                        AdStats.refreshBannerCounters()
                        showAd(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                        return
                    }
                    // When no style has id "18", failure is reported before this loop. An empty list
                    // makes each pass do nothing until the limit of 10 is reached.
                    for (i in ads!!.indices) {
                        // An ad with status "0" is shown at once, skipping the caps and the
                        // interval check.
                        if (ads[i].status == "0") {
                            AdStats.refreshBannerCounters()
                            canLoad = false
                            showAd(false, ads[i].ad_id, ads[i].code)
                            return
                        }
                        
                        // The counters are refreshed and index i is passed to selectBannerAd
                        // before the four AdStats getters are read.
                        AdStats.refreshBannerCounters()
                        AdStats.selectBannerAd(ads, i)
                        
                        // A null cap becomes 0, and 0 times any factor stays 0. Unless the count
                        // is negative, the strict less-than check then fails and the ad is
                        // skipped.
                        val maxN = (ads[i].max ?: 0) * maxFactor
                        val dayN = (ads[i].day ?: 0) * dayFactor
                        val hourN = (ads[i].hour ?: 0) * hourFactor
                        val intervalSec = ads[i].interval ?: 0
                        
                        val hourCount = AdStats.getBannerHourCount()
                        val dayCount = AdStats.getBannerDayCount()
                        val totalCount = AdStats.getBannerTotalCount()
                        val lastShowTime = AdStats.getBannerLastShowTime()
                        
                        // If any cap is reached, the ad is skipped. Factors grow only when the
                        // last ad in the list fails, and only for the caps that ad has reached.
                        // The outer loop then runs another pass with the raised limits.
                        if (!(hourCount < hourN && dayCount < dayN && totalCount < maxN)) {
                            if (i == ads.size - 1) {
                                if (hourCount >= hourN) hourFactor++
                                if (dayCount >= dayN) dayFactor++
                                if (totalCount >= maxN) maxFactor++
                            }
                            continue
                        }
                        
                        // The interval is stored in seconds and compared in milliseconds. For
                        // example, an interval of 30 with the last show 20 seconds ago gives 20000
                        // ≤ 30000, so this ad is passed over.
                        val elapsed = System.currentTimeMillis() - lastShowTime
                        if (elapsed > intervalSec * 1000) {
                            canLoad = false
                            showAd(false, ads[i].ad_id, ads[i].code)
                            return
                        }
                        
                        // If the last ad is under its caps but still inside its interval, the
                        // style's final ad is shown. Setting canLoad to false ends the while loop
                        // once this pass finishes.
                        if (i == ads.size - 1) {
                            canLoad = false
                            AdStats.refreshBannerCounters()
                            showAd(true, style?.final_ad_id, style?.final_ad_code)
                        }
                    }
                }
            } else {
                listener?.onFail()
            }
        } else {
            // 普通模式 - 使用评论内容的banner配置
            val adInfo: String? = SPUtils.getInstance().get("ad_banner_detail_comment_new", "")
            if (adInfo.isNullOrEmpty()) {
                listener?.onFail()
                return
            }

            val styles = AdConfigParser.fromJson(adInfo, AdConfig2Data.BusData::class.java).styles
            var style: AdConfig2Data.Style? = null
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "18") {
                        style = styles[i]
                        ads = styles[i].ads!!
                    }
                }
            }
            
            if (ads == null) {
                listener?.onFail()
                return
            }
            var safe = 0
            while (canLoad) {
                // Same ten-pass bound and forced final ad as in the skin branch.
                if (++safe > 10) {
                    // 保护性退出
                    AdStats.refreshBannerCounters()
                    showAd(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                    return
                }
                for (i in ads!!.indices) {
                    if (ads[i].status == "0") {
                        AdStats.refreshBannerCounters()
                        canLoad = false
                        showAd(false, ads[i].ad_id, ads[i].code)
                        return
                    }
                    
                    AdStats.refreshBannerCounters()
                    AdStats.selectBannerAd(ads, i)
                    
                    // Same cap scaling, null handling and factor growth as in the skin branch.
                    val maxN = (ads[i].max ?: 0) * maxFactor
                    val dayN = (ads[i].day ?: 0) * dayFactor
                    val hourN = (ads[i].hour ?: 0) * hourFactor
                    val intervalSec = ads[i].interval ?: 0
                    
                    val hourCount = AdStats.getBannerHourCount()
                    val dayCount = AdStats.getBannerDayCount()
                    val totalCount = AdStats.getBannerTotalCount()
                    val lastShowTime = AdStats.getBannerLastShowTime()
                    
                    if (!(hourCount < hourN && dayCount < dayN && totalCount < maxN)) {
                        if (i == ads.size - 1) {
                            if (hourCount >= hourN) hourFactor++
                            if (dayCount >= dayN) dayFactor++
                            if (totalCount >= maxN) maxFactor++
                        }
                        continue
                    }
                    
                    val elapsed = System.currentTimeMillis() - lastShowTime
                    if (elapsed > intervalSec * 1000) {
                        canLoad = false
                        showAd(false, ads[i].ad_id, ads[i].code)
                        return
                    }
                    
                    if (i == ads.size - 1) {
                        canLoad = false
                        AdStats.refreshBannerCounters()
                        showAd(true, style?.final_ad_id, style?.final_ad_code)
                    }
                }
            }
        }
    }

    /**
     * 显示指定平台的广告
     */
    fun showAd(isFinal: Boolean, adId: String?, adCode: String?) {
        selectListener?.onAdSelected(adId)
        
        // Ids "3" and "4" only show a toast. A null, empty or other id loads nothing. Id "1"
        // requires a non-null code because of the !! operator.
        when (adId) {
            "1" -> {
                // 穿山甲
                loadCsjAd(isFinal, adCode!!)
            }
            "2" -> {
                // 广点通
                loadGdtAd(isFinal, adCode)
            }
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    /**
     * 加载穿山甲Banner广告
     */
    private fun loadCsjAd(isFinal: Boolean, adCode: String) {
        // The width is the screen width minus 30dp, and the height keeps a 690:388 ratio using
        // integer division. For example, if the width is 990px, the height is 990*388/690 = 556.
        val screenWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val layoutParams = bannerContainer.layoutParams
        layoutParams.width = screenWidth
        val height = screenWidth * 388 / 690
        layoutParams.height = height
        bannerContainer.layoutParams = layoutParams

        // The pixel size just applied to the container is converted to dp for the ad request.
        ExpressAdManager.loadBannerAd(
            activity,
            adCode,
            DensityUtils.px2dp(screenWidth.toFloat()),
            DensityUtils.px2dp(height.toFloat()),
            object : ExpressAdManager.ExpressAdCallback {
                override fun onAdLoaded(ad: com.bytedance.sdk.openadsdk.TTNativeExpressAd?) {
                    // The previous ad is destroyed on every load callback, before the null check.
                    csjExpressAd?.destroy()
                    if (ad != null) {
                        csjExpressAd = ad
                        listener?.onExpressAdLoaded(ad)
                        AdStats.recordBannerLoaded("csj")
                        bannerContainer.visibility = View.VISIBLE
                        // The ad is bound into the container before render is called.
                        ExpressAdManager.bindExpressAd(activity, ad, bannerContainer)
                        ad.render()
                    }
                }

                override fun onError() {
                    // A final ad's failure hides the container and reports onFail. Otherwise the
                    // code switches to the fallback ad.
                    if (isFinal) {
                        bannerContainer.visibility = View.GONE
                        listener?.onFail()
                    } else {
                        // 改用兜底广告
                        AdStats.refreshBannerCounters()
                        // The fallback reads ad_banner_detail_new, which is a different key from
                        // the one used for selection. If it is empty, nothing is shown and onFail
                        // is not called. Each style "18" found triggers a showAd call with isFinal
                        // true.
                        val adInfo: String? = SPUtils.getInstance().get("ad_banner_detail_new", "")
                        if (!adInfo.isNullOrEmpty()) {
                            val data = AdConfigParser.fromJson(adInfo, AdConfig2Data.BusData::class.java)
                            data.styles?.forEach { style ->
                                if (style.style_id == "18") {
                                    showAd(true, style.final_ad_id, style.final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * 加载广点通Banner广告
     */
    private fun loadGdtAd(isFinal: Boolean, adCode: String?) {
        // Uses the same 690:388 container sizing as the CSJ path.
        val screenWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val layoutParams = bannerContainer.layoutParams
        layoutParams.width = screenWidth
        layoutParams.height = screenWidth * 388 / 690
        bannerContainer.layoutParams = layoutParams

        // The old view is destroyed before GdtBannerLoader creates the new one inside the
        // container.
        gdtBannerView?.destroy()
        gdtBannerView = GdtBannerLoader.showBanner(activity, adCode!!, bannerContainer)
        
        // callback is one shared property on GdtBannerLoader. It is assigned before loadAD so this
        // load's events reach it, and any later assignment replaces it.
        GdtBannerLoader.callback = (object : GdtBannerLoader.GdtAdCallback {
            override fun onError(adError: AdError?) {
                if (isFinal) {
                    bannerContainer.visibility = View.GONE
                    listener?.onFail()
                } else {
                    AdStats.refreshBannerCounters()
                    // Uses the same fallback as the CSJ error path: ad_banner_detail_new, style
                    // "18", isFinal true.
                    val adInfo: String? = SPUtils.getInstance().get("ad_banner_detail_new", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val data = AdConfigParser.fromJson(adInfo, AdConfig2Data.BusData::class.java)
                        data.styles?.forEach { style ->
                            if (style.style_id == "18") {
                                showAd(true, style.final_ad_id, style.final_ad_code)
                            }
                        }
                    }
                }
            }

            // The container is made visible only after the GDT load succeeds.
            override fun onSuccess() {
                listener?.onSuccess()
                bannerContainer.visibility = View.VISIBLE
                AdStats.recordBannerLoaded("gdt")
            }
        })
        
        gdtBannerView?.loadAD()
    }

    fun destroy() {
        // Both ads are released here, but the fields keep their references afterwards.
        gdtBannerView?.destroy()
        csjExpressAd?.destroy()
    }

    fun setListener(listener: BannerListener) {
        this.listener = listener
    }

    fun setSelectListener(listener: AdSelectListener) {
        this.selectListener = listener
    }
}
