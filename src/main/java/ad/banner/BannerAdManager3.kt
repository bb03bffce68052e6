/*
 * Chooses and shows one banner in the given container, taking the ad network and ad unit from a
 * JSON config stored under "ad_banner_search_new". requestAds walks the ads of the style with id
 * "18", checking each ad's hour, day and lifetime caps and its minimum interval. It hands the
 * chosen entry to loadAdByStyle, which picks a network-specific loader from the ad id. Each loader
 * sizes the container, loads the ad and reports through bannerListener. A failed non-final load
 * retries with the style's final ad, while a failed final load hides the container, and destroy
 * releases whichever ad objects are held.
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

class BannerAdManager3(val activity: Activity, val container: FrameLayout) {

    // 广告选择监听
    interface AdSelectListener { fun onAdSelected(id: String?) }
    /**
     * Gets the ad id on every loadAdByStyle call, before dispatch, including ids that match no
     * loader.
     */
    var adSelectListener: AdSelectListener? = null

    // banner生命周期监听
    interface BannerListener {
        /**
         * The CSJ loader calls onShown when an ad arrives and the GDT loader calls onLoaded on
         * success. onNoAd is called when config is missing, skin gating blocks the request, or a
         * final load fails.
         */
        fun onShown()
        fun onLoaded()
        fun onNoAd()
    }
    var bannerListener: BannerListener? = null

    // 广点通 Banner 视图
    var gdtBanner: UnifiedBannerView? = null
    // 穿山甲 Banner 广告
    var ttAd: TTNativeExpressAd? = null

    // 加载穿山甲 Banner
    private fun loadCsjBanner(isFinal: Boolean, adId: String?) {
        // Width is the screen minus 30dp of margin, and height keeps a 640:100 ratio with integer
        // division; e.g. 1080px at density 3 gives 990 wide and 990*100/640 = 154 high.
        val screenW = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val params = container.layoutParams
        params.width = screenW
        val screenH = screenW * 100 / 640
        params.height = screenH
        container.layoutParams = params
        // The layout is resized before this check, so a null code still changes the container size
        // before throwing NullPointerException.
        if (adId == null) throw NullPointerException()
        ExpressAdManager.loadBannerAd(
            activity,
            adId,
            DensityUtils.px2dp(screenW),
            DensityUtils.px2dp(screenH),
            object : ExpressAdManager.ExpressAdCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // Any ad already held is destroyed before the new one replaces it, even when
                    // the new ad is null.
                    ttAd?.destroy()
                    ad?.let {
                        ttAd = it
                        bannerListener?.onShown()
                        AdStats.reportShow("csj")
                        container.visibility = View.VISIBLE
                        // The ad is bound into the container and rendered only after the container
                        // is made visible.
                        ExpressAdManager.bindExpressAd(activity, it, container)
                        it.render()
                    }
                }

                override fun onError() {
                    if (isFinal) {
                        container.visibility = View.GONE
                        bannerListener?.onNoAd()
                    } else {
                        // A non-final failure falls back to the final ad of each style with id
                        // "18". That ad loads with isFinal true, so a second failure ends in
                        // onNoAd instead of retrying again.
                        AdStats.reportRequest()
                        val json = SPUtils.getInstance().get("ad_banner_search_new", "")
                        if (!json.isNullOrEmpty()) {
                            val cfg = AdConfigParser.parseConfig(json, AdConfig2Data.BusData::class.java)
                            cfg.styles?.forEachIndexed { _, s ->
                                if (s.style_id == "18") loadAdByStyle(true, s.final_ad_id, s.final_ad_code)
                            }
                        }
                    }
                }
            })
    }

    // 加载广点通 Banner
    private fun loadGdtBanner(isFinal: Boolean, adId: String?) {
        val screenW = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val params = container.layoutParams
        params.width = screenW
        params.height = screenW * 100 / 640
        container.layoutParams = params
        // The old view is destroyed before a new one is created, so only one is held.
        gdtBanner?.destroy()
        if (adId == null) throw NullPointerException()
        gdtBanner = GdtBannerLoader.showBanner(activity, adId, container)
        // The callback is set after the view is created and before loadAD, so this load's result
        // reaches it; it lives on GdtBannerLoader, so a later call replaces it.
        GdtBannerLoader.callback = (object : GdtBannerLoader.GdtAdCallback {
            override fun onError(error: AdError?) {
                if (isFinal) {
                    container.visibility = View.GONE
                    bannerListener?.onNoAd()
                } else {
                    // Same fallback as the CSJ path: one final retry through loadAdByStyle.
                    AdStats.reportRequest()
                    val json = SPUtils.getInstance().get("ad_banner_search_new", "")
                    if (!json.isNullOrEmpty()) {
                        val cfg = AdConfigParser.parseConfig(json, AdConfig2Data.BusData::class.java)
                        cfg.styles?.forEachIndexed { _, s ->
                            if (s.style_id == "18") loadAdByStyle(true, s.final_ad_id, s.final_ad_code)
                        }
                    }
                }
            }

            override fun onSuccess() {
                bannerListener?.onLoaded()
                container.visibility = View.VISIBLE
                AdStats.reportShow("gdt")
            }
        })
        gdtBanner?.loadAD()
    }

    // 按广告平台加载对应 banner
    fun loadAdByStyle(isFinal: Boolean, adId: String?, adCode: String?) {
        adSelectListener?.onAdSelected(adId)
        // Only ids "1" and "2" load an ad; "3" and "4" only show a toast, and any other id does
        // nothing and leaves bannerListener uncalled.
        when (adId) {
            "1" -> loadCsjBanner(isFinal, adCode)
            "2" -> loadGdtBanner(isFinal, adCode)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Releases both held ads; the fields keep their references afterwards.
     */
    fun destroy() {
        gdtBanner?.destroy()
        ttAd?.destroy()
    }

    /**
     * Multipliers on each ad's caps; they start at 1, only grow, and keep their values across
     * requestAds calls.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1
    private var keepRequesting = true

    // 按频控规则挑选可用广告，最多轮询 10 轮，否则加载兜底广告
    fun requestAds() {
        keepRequesting = true
        val lastShowTime = SPUtils.getInstance().get("isFirstTime", 0L)
        val isSkin = SPUtils.getInstance().get("is_skin", false)

        // With the skin flag set, no ad is requested until skin_current_step reaches 2.
        if (isSkin) {
            val step = SPUtils.getInstance().get("skin_current_step", 0)
            if (step < 2) {
                bannerListener?.onNoAd()
                return
            }
        }

        val json = SPUtils.getInstance().get("ad_banner_search_new", "")
        if (json.isNullOrEmpty()) {
            bannerListener?.onNoAd()
            return
        }

        val cfg = AdConfigParser.parseConfig(json, AdConfig2Data.BusData::class.java)
        var finalAds: ArrayList<AdConfig2Data.Ads>? = null
        var finalStyle: AdConfig2Data.Style? = null

        // If several styles have id "18", the last one wins; a matching style whose ads list is
        // null throws NullPointerException.
        cfg.styles?.forEachIndexed { _, style ->
            if (style.style_id == "18") {
                finalAds = style.ads ?: throw NullPointerException()
                finalStyle = style
            }
        }

        var retry = 0
        // keepRequesting is set back to true at the start of each call.
        while (keepRequesting) {
            // After 10 passes without a pick, the chosen style's final ad is loaded with isFinal
            // true.
            if (++retry > 10) {
                AdStats.reportRequest()
                loadAdByStyle(true, finalStyle?.final_ad_id, finalStyle?.final_ad_code)
                return
            }
            // With no style of id "18" there is no ad list, and the request ends with onNoAd.
            val ads = finalAds ?: run {
                bannerListener?.onNoAd()
                return
            }
            for (index in ads.indices) {
                val ad = ads[index]

                // Status "0" skips every cap and interval check and loads this ad at once.
                if (ad.status == "0") {
                    AdStats.reportRequest()
                    keepRequesting = false
                    loadAdByStyle(false, ad.ad_id, ad.code)
                    return
                }

                AdStats.reportRequest()
                AdStats.markAdShown(ads, index)

                // Caps scale by the factors; e.g. hour 5 with hourFactor 2 allows an hourly count
                // up to 9. A null limit gives a cap of 0, which the strict comparisons below never
                // pass.
                val max = (ad.max ?: 0) * maxFactor
                val day = (ad.day ?: 0) * dayFactor
                val hour = (ad.hour ?: 0) * hourFactor
                val interval = ad.interval ?: 0

                val hourReal = AdStats.getHourCount()
                val dayReal = AdStats.getDayCount()
                val maxReal = AdStats.getMaxCount()
                val lastTime = AdStats.getLastShowTime()

                if (hourReal < hour && dayReal < day && maxReal < max) {
                    // interval is in seconds; 30 means more than 30000 ms must have passed since
                    // the last show.
                    if (System.currentTimeMillis() - lastTime > interval * 1000) {
                        keepRequesting = false
                        loadAdByStyle(false, ad.ad_id, ad.code)
                        return
                    } else if (index == ads.size - 1) {
                        keepRequesting = false
                        AdStats.reportRequest()
                        loadAdByStyle(true, finalStyle?.final_ad_id, finalStyle?.final_ad_code)
                    }
                } else {
                    // When the last ad has reached a cap, that cap's factor is raised so the next
                    // pass allows more; e.g. hourReal 5 against cap 5 makes hourFactor 2 and the
                    // cap 10.
                    if (index == ads.size - 1) {
                        if (hourReal >= hour) hourFactor++
                        if (dayReal >= day) dayFactor++
                        if (maxReal >= max) maxFactor++
                    }
                }
            }
        }
    }
}
