/*
 * Chooses and shows a banner ad inside the given container, working through the ads listed for
 * style "18" in the config JSON stored under ad_banner_detail_new. loadNextAd checks each ad
 * against hourly, daily and total counts from AdStats, scaled by per-instance relaxation factors,
 * and passes its pick to loadAdById, which routes by ad id to loadCsjBanner or loadGdtBanner. A
 * load that fails with isLast false retries with the style's final_ad_id and final_ad_code and
 * isLast true. If that load also fails, the container is hidden and onLoadFailed is reported.
 * Listeners should be set before loadNextAd, and destroyAds releases whichever ads are held.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ads.provider.GdtBannerLoader
import ad.csj.ExpressAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Banner 广告加载器
 * 封装广点通和穿山甲的加载逻辑
 * 支持轮播策略：按小时、天、总计三个维度放宽限制
 */
class BannerAdLoader(
    val activity: Activity,
    val bannerContainer: FrameLayout
) {
    /**
     * Held so the next loadGdtBanner can destroy the previous view before creating a new one, and
     * so destroyAds can release it.
     */
    var gdtBannerView: UnifiedBannerView? = null
    /**
     * Replaced on each successful load, after the previous ad has been destroyed.
     */
    var csjAd: TTNativeExpressAd? = null

    /**
     * Gates the while loop in loadNextAd. Each path that picks an ad sets it to false, except the
     * ten-pass cutoff, which only breaks out of the loop, and nothing in this class sets it back
     * to true.
     */
    var isLoopEnabled = true

    // 三级放宽因子
    private var hourFactor = 1
    /**
     * All three factors start at 1 and only grow, each by one per pass in which its dimension was
     * still exceeded at the last ad. For example, hour 3 with hourCount 3 raises hourFactor to 2,
     * so the next pass allows 6.
     */
    private var dayFactor = 1
    private var maxFactor = 1

    // Banner 广告状态监听
    private var stateListener: BannerStateListener? = null

    /**
     * Banner 广告状态监听接口
     */
    interface BannerStateListener {
        fun onGdtSuccess()
        fun onCsjSuccess()
        /**
         * Fired when an isLast load fails, when the config or the style's ad list is absent, or
         * when the is_skin step check blocks loading.
         */
        fun onLoadFailed()
    }


    // ad_id 选中监听
    interface AdIdListener {
        /**
         * Called by loadAdById with the chosen id before any loading starts, including for ids
         * that match no branch.
         */
        fun onAdIdSelected(adId: String?)
    }

    private var adIdListener: AdIdListener? = null

    fun setBannerStateListener(listener: BannerStateListener) {
        stateListener = listener
    }

    fun setAdIdSelectedListener(listener: AdIdListener) {
        adIdListener = listener
    }

    /**
     * 加载穿山甲 banner
     */
    private fun loadCsjBanner(isLast: Boolean, code: String) {
        // Width is the screen width less 30dp, and height keeps a 640:100 ratio with integer
        // division. For example, 1080px with 30dp as 90px gives 990, and 990*100/640 = 154. Both
        // values are converted back to dp for ExpressAdManager.
        val adWidth = activity.resources.displayMetrics.widthPixels -
                DensityUtils.dp2px(30f)
        val adHeight = adWidth * 100 / 640

        ExpressAdManager.loadBannerAd(
            activity,
            code,
            DensityUtils.px2dp(adWidth),
            DensityUtils.px2dp(adHeight),
            object : ExpressAdManager.ExpressAdCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // The previous ad is destroyed before the null check, so a null result still
                    // releases it.
                    csjAd?.destroy()
                    ad ?: return
                    csjAd = ad
                    stateListener?.onCsjSuccess()
                    AdStats.recordLoaded("csj")
                    bannerContainer.visibility = View.VISIBLE
                    ExpressAdManager.bindExpressAd(activity, ad, bannerContainer)
                    ad.render()
                }

                override fun onError() {
                    // isLast true means this load was already the fallback, so a failure ends
                    // here. Otherwise the final ad is tried with isLast true, which allows at most
                    // one retry.
                    if (isLast)
                    {
                        bannerContainer.visibility = View.GONE
                        stateListener?.onLoadFailed()

                    }else{
                        AdStats.recordRequest()
                        // The config is read again here, and when it is empty no fallback is tried
                        // and no failure callback fires.
                        val bannertext= SPUtils.getInstance().get("ad_banner_detail_new","")
                        if (bannertext.isNullOrEmpty())
                        {

                        }else{
                            val commonData=AdConfigParser.parseConfig(bannertext, AdConfig2Data.BusData::class.java)
                            commonData.styles?.let { modules ->

                                for (i in modules.indices) {

                                    if (modules[i].style_id =="18")
                                    {
                                        // If several styles carry style_id "18", each one's final
                                        // ad is loaded in turn.
                                        loadAdById(true,modules[i].final_ad_id,modules[i].final_ad_code)
                                    }
                                }}
                        }
                    }
                }
            }
        )
    }

    /**
     * 加载广点通 banner
     */
    private fun loadGdtBanner(isLast: Boolean, code: String?) {
        val adWidth = activity.resources.displayMetrics.widthPixels -
                DensityUtils.dp2px(30f)
        val adHeight = adWidth * 100 / 640

        // The container itself is resized here, using the same width and height math as
        // loadCsjBanner.
        val lp = bannerContainer.layoutParams
        lp.width = adWidth
        lp.height = adHeight
        bannerContainer.layoutParams = lp

        gdtBannerView?.destroy()

        // code must be non-null, or !! throws NullPointerException.
        gdtBannerView = GdtBannerLoader.showBanner(activity, code!!, bannerContainer)
        // The callback is assigned on GdtBannerLoader rather than on the view, and it is set
        // before loadAD so that this load's result reaches it.
        GdtBannerLoader.callback = (object : GdtBannerLoader.GdtAdCallback {
            override fun onSuccess() {
                stateListener?.onGdtSuccess()
                bannerContainer.visibility = View.VISIBLE
                AdStats.recordLoaded("gdt")
            }

            // Same fallback rule as in loadCsjBanner: retry the final ad once with isLast true, or
            // hide and report when isLast is already true.
            override fun onError(error: AdError?) {
                if (isLast)
                {
                    bannerContainer.visibility = View.GONE
                    stateListener?.onLoadFailed()

                }else{
                    AdStats.recordRequest()
                    val bannertext= SPUtils.getInstance().get("ad_banner_detail_new","")
                    if (bannertext.isNullOrEmpty())
                    {

                    }else{
                        val commonData=AdConfigParser.parseConfig(bannertext, AdConfig2Data.BusData::class.java)
                        commonData.styles?.let { modules ->

                            for (i in modules.indices) {

                                if (modules[i].style_id =="18")
                                {
                                    loadAdById(true,modules[i].final_ad_id,modules[i].final_ad_code)

                                }
                            }}
                    }
                }
            }
        })

        gdtBannerView?.loadAD()
    }

    /**
     * 加载下一个广告（按顺序轮播）
     * 支持三级放宽：小时、天、总计
     */
    fun loadNextAd() {


        // When is_skin is true, loading goes ahead only once skin_current_step reaches 2, and a
        // lower step fails at once. When is_skin is false, the else branch runs the same
        // selection.
        if (SPUtils.getInstance().get("is_skin",false) as Boolean) {

            if (SPUtils.getInstance()
                    .get("skin_current_step", 0) as Int >= 2
            ) {
                val bannertext =
                    SPUtils.getInstance().get("ad_banner_detail_new", "")
                // A missing or empty config reports failure before the loop runs.
                if (bannertext == null || bannertext.isNullOrEmpty()) {
                    stateListener?.onLoadFailed()
                    return
                }

                val commonData =
                    AdConfigParser.parseConfig(bannertext, AdConfig2Data.BusData::class.java)
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                var finalAdId: String? = ""
                var finalAdCode: String? = ""
                // If several styles have style_id "18", the last one's ads and final ad are used.
                commonData.styles?.let { modules ->

                    for (i in modules.indices) {

                        if (modules[i].style_id == "18") {
                            ads = modules[i].ads
                            finalAdId = modules[i].final_ad_id
                            finalAdCode = modules[i].final_ad_code
                        }
                    }
                }

                // count limits the scan to ten passes, and the eleventh goes straight to the final
                // ad with isLast true. This also ends the case of a null limit, which becomes 0,
                // because 0 times any factor stays 0 and relaxing never opens it.
                var count = 0
                while (isLoopEnabled) {
                    count++
                    if (count > 10) {
                        AdStats.recordRequest()
                        loadAdById(true, finalAdId ?: "", finalAdCode ?: "")
                        break
                    }

                    // A null ads list reports failure and returns from loadNextAd.
                    val ads = ads ?: run { stateListener?.onLoadFailed(); return } // the list the closure above filled
                    for (i in ads!!.indices) {
                        // An ad with status "0" is loaded at once, with no limit or interval
                        // check.
                        if (ads[i].status == "0") {
                            AdStats.recordRequest()
                            isLoopEnabled = false
                            loadAdById(false, ads[i].ad_id, ads[i].code)
                            break
                        } else {
                            AdStats.recordRequest()

                            AdStats.recordAdConfig(ads, i)

                            // Limits are scaled by the current factors. A null limit becomes 0,
                            // which any count of zero or more already meets.
                            val max = (ads[i].max ?: 0) * maxFactor
                            val day = (ads[i].day ?: 0) * dayFactor
                            val hour = (ads[i].hour ?: 0) * hourFactor
                            val interval = ads[i].interval ?: 0

                            // These values are read after recordAdConfig(ads, i) for this index.
                            val hourCount = AdStats.getHourCount()
                            val dayCount = AdStats.getDayCount()
                            val maxCount = AdStats.getMaxCount()
                            val lastTime = AdStats.getLastShowTime()

                            // Exceeding any one dimension skips this ad. Only at the last ad are
                            // the exceeded dimensions relaxed, and the next while pass then
                            // retries the whole list with looser limits.
                            if (hourCount >= hour || dayCount >= day || maxCount >= max) {
                                // 自动放宽：只对真正超标的维度扩展
                                if(i == ads.size - 1) {
                                    if (hourCount >= hour) hourFactor++
                                    if (dayCount >= day) dayFactor++
                                    if (maxCount >= max) maxFactor++
                                    // 下一轮 while 循环自动开始
                                }
                            }
                            else {
                                val now = System.currentTimeMillis()
                                // interval is in seconds and is compared against milliseconds. For
                                // example, interval 30 needs more than 30000 ms since lastTime.
                                if (now - lastTime > interval * 1000) {
                                    isLoopEnabled = false
                                    // 找到可播广告就加载
                                    loadAdById(false, ads[i].ad_id, ads[i].code)
                                    break
                                } else {
                                    // 时间间隔未满足，循环末尾退出
                                    if (i == ads.size - 1) {
                                        // 循环一轮结束仍没有可播广告
                                        isLoopEnabled = false // 防止无限循环
                                        // Only when the last ad is within its limits but shown too
                                        // recently does the pass end with the final ad. An earlier
                                        // ad in that state just moves on to the next one.
                                        AdStats.recordRequest()
                                        loadAdById(true, finalAdId ?: "", finalAdCode ?: "")
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                return
            } else {
                stateListener?.onLoadFailed()
            }
        } else {

            // Same selection as the is_skin branch, with no step check.
            val bannertext =
                SPUtils.getInstance().get("ad_banner_detail_new", "")
            if (bannertext == null || bannertext.isNullOrEmpty()) {
                stateListener?.onLoadFailed()
                return
            }

            val commonData =
                AdConfigParser.parseConfig(bannertext, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var finalAdId: String? = ""
            var finalAdCode: String? = ""
            commonData.styles?.let { modules ->

                for (i in modules.indices) {

                    if (modules[i].style_id == "18") {
                        ads = modules[i].ads
                        finalAdId = modules[i].final_ad_id
                        finalAdCode = modules[i].final_ad_code
                    }
                }
            }

            var count = 0
            // Each pass re-reads AdStats, so counts that changed between passes are seen. Only the
            // factors change the limits.
            while (isLoopEnabled) {
                count++
                if (count > 10) {
                    AdStats.recordRequest()
                    loadAdById(true, finalAdId ?: "", finalAdCode ?: "")
                    break
                }

                val ads = ads ?: run { stateListener?.onLoadFailed(); return } // the list the closure above filled
                for (i in ads!!.indices) {
                    if (ads[i].status == "0") {
                        AdStats.recordRequest()
                        isLoopEnabled = false
                        loadAdById(false, ads[i].ad_id, ads[i].code)
                        break
                    } else {
                        AdStats.recordRequest()

                        AdStats.recordAdConfig(ads, i)

                        val max = (ads[i].max ?: 0) * maxFactor
                        val day = (ads[i].day ?: 0) * dayFactor
                        val hour = (ads[i].hour ?: 0) * hourFactor
                        val interval = ads[i].interval ?: 0

                        val hourCount = AdStats.getHourCount()
                        val dayCount = AdStats.getDayCount()
                        val maxCount = AdStats.getMaxCount()
                        val lastTime = AdStats.getLastShowTime()

                        if (hourCount >= hour || dayCount >= day || maxCount >= max) {
                            // 自动放宽：只对真正超标的维度扩展
                            if(i == ads.size - 1) {
                                if (hourCount >= hour) hourFactor++
                                if (dayCount >= day) dayFactor++
                                if (maxCount >= max) maxFactor++
                                // 下一轮 while 循环自动开始
                            }
                        }
                        else {
                            val now = System.currentTimeMillis()
                            // A successful pick stops both the for and the while loop, because
                            // isLoopEnabled turns false before the break.
                            if (now - lastTime > interval * 1000) {
                                isLoopEnabled = false
                                // 找到可播广告就加载
                                loadAdById(false, ads[i].ad_id, ads[i].code)
                                break
                            } else {
                                // 时间间隔未满足，循环末尾退出
                                if (i == ads.size - 1) {
                                    // 循环一轮结束仍没有可播广告
                                    isLoopEnabled = false // 防止无限循环
                                    AdStats.recordRequest()
                                    loadAdById(true, finalAdId ?: "", finalAdCode ?: "")
                                    break
                                }
                            }
                        }
                    }
                }
            }
            return
        }
    }
    /**
     * Routes "1" to loadCsjBanner, which needs a non-null code or !! throws, and "2" to
     * loadGdtBanner. isfinal is passed on as isLast and decides whether a failure falls back or
     * ends in onLoadFailed. Other ids start no load and fire no state callback.
     */
    fun loadAdById(isfinal: Boolean,adId: String?, code: String?) {
        adIdListener?.onAdIdSelected(adId)
        when (adId) {
            "1" -> loadCsjBanner(isfinal,code!!)
            "2" -> loadGdtBanner(isfinal,code)
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }
    /**
     * 销毁资源
     */
    fun destroyAds() {
        // Releases both held ads, though the fields keep their references.
        gdtBannerView?.destroy()
        csjAd?.destroy()
    }
}
