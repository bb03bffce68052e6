/*
 * Chooses and loads one banner ad into the given FrameLayout, using a JSON config cached in
 * SPUtils under ad_banner_mine_new. loadBanner first checks whether the user is a skin user and,
 * if so, their saved step. It then takes the last style whose style_id is "19" and walks that
 * style's ads, checking each ad's hour, day and total show limits and its minimum interval against
 * AdStats. The chosen id and code go to dispatchAd, which routes them to the express-ad loader or
 * the unified-banner loader. If a non-final ad fails, each loader re-reads the config and
 * dispatches the style's final ad with isFinal set, so a second failure only hides the frame.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ads.provider.GdtBannerLoader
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

/**
 * 统一 Banner 加载器：
 * 1. 皮肤用户仅在当前步骤 ≥ 2 时加载，否则回调 onNoAd；
 * 2. 解析 style_id 为 "19" 的配置，按频控规则选择广告，超出轮次或无可用广告时加载兜底广告。
 */
class BannerAdLoader2(
    val activity: Activity,
    val flBanner: FrameLayout,
) {
    /**
     * Holds the latest unified banner view; loadGdtBanner destroys the previous one before
     * replacing it, and destroyAds releases it.
     */
    var bannerView: UnifiedBannerView? = null
    /**
     * Holds the latest express ad; the load callback destroys the previous one before storing a
     * new one.
     */
    var csjAd: TTNativeExpressAd? = null

    private var stateListener: BannerStateListener? = null
    private var adIdListener: AdIdListener? = null

    /**
     * Set to false once an ad is dispatched; loadBanner sets it back to true at the start of
     * each call.
     */
    private var canLoad = true
    /**
     * Multipliers for the per-ad hour, day and total limits. They start at 1 and only ever grow,
     * and loadBanner never resets them, so a raised multiplier stays in effect for later calls on
     * the same instance.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var maxCount = 1

    /**
     * onAdRendered is called only from the express-ad path and onAdLoaded only from the
     * unified-banner path. onNoAd is called when the config is empty, when a skin user's step is
     * below 2, or when no style "19" exists.
     */
    interface BannerStateListener {
        fun onAdRendered()
        fun onAdLoaded()
        fun onNoAd()
    }

    /**
     * Receives the id that dispatchAd is about to load, before loading starts; the id may be null.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    fun setListener(listener: BannerStateListener) {
        stateListener = listener
    }

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    /**
     * The skin and non-skin branches run the same selection; the skin branch adds only the step
     * gate. Every path ends in exactly one dispatchAd, or in onNoAd, or in neither when the chosen
     * id matches no case.
     */
    fun loadBanner() {
        canLoad = true
        val firstTime = (SPUtils.getInstance().get("isFirstTime", 0L) as Long)
        val isSkinUser = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (isSkinUser) {
            val step = SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (step >= 2) {
                val cachedConfig: String? = SPUtils.getInstance().get("ad_banner_mine_new", "")
                if (!cachedConfig.isNullOrEmpty()) {
                    val adConfig = AdConfigParser.parse(cachedConfig, AdConfig2Data.BusData::class.java)
                    // 以最后一个 style_id 为 "19" 的样式为准
                    var style: AdConfig2Data.Style? = null
                    var ads: ArrayList<AdConfig2Data.Ads>? = null
                    adConfig.styles?.forEach {
                        if (it.style_id == "19") {
                            style = it
                            ads = it.ads!!
                        }
                    }
                    // Counts passes over the ads list; each pass that ends without a dispatch may
                    // have raised the multipliers, and the loop retries with the larger limits.
                    var round = 0
                    while (canLoad) {
                        // After 10 passes without a dispatch, the style's final ad is loaded
                        // instead, so the loop always ends.
                        if (++round > 10) {
                            AdStats.recordRequest()
                            dispatchAd(true, style?.final_ad_id, style?.final_ad_code)
                            break
                        }
                        // When no style with style_id "19" was found, ads is still null and the
                        // state listener gets onNoAd.
                        val list = ads ?: run { stateListener?.onNoAd(); return }
                        // forEachIndexed is inline, so each return inside this lambda exits
                        // loadBanner itself, not just the current element.
                        list.forEachIndexed { index, bean ->
                            if (bean.status == "0") {
                                AdStats.recordRequest()
                                canLoad = false
                                dispatchAd(false, bean.ad_id, bean.code)
                                return
                            } else {
                                AdStats.recordRequest()
                                AdStats.recordAdIndex(list, index)
                                // A missing max, day or hour field gives a limit of 0, and a show
                                // count is then never below it, so that ad only becomes eligible
                                // through the last-index multiplier branch. For example, hour "3"
                                // with hourCount 1 gives a limit of 3.
                                val maxLimit = (bean.max?.toInt() ?: 0) * maxCount
                                val dayLimit = (bean.day?.toInt() ?: 0) * dayCount
                                val hourLimit = (bean.hour?.toInt() ?: 0) * hourCount
                                val intervalSec = bean.interval?.toInt() ?: 0
                                val nowHour = AdStats.getHourShowCount()
                                val todayShow = AdStats.getDayShowCount()
                                val totalShow = AdStats.getMaxShowCount()
                                val lastTime = AdStats.getLastShowTime()
                                if (nowHour < hourLimit && todayShow < dayLimit && totalShow < maxLimit) {
                                    // If the interval has not yet passed, the walk moves on to the
                                    // next ad; only the last ad falls back to the final ad.
                                    if (System.currentTimeMillis() - lastTime > intervalSec * 1000) {
                                        canLoad = false
                                        dispatchAd(false, bean.ad_id, bean.code)
                                        return
                                    } else if (index == list.size - 1) {
                                        canLoad = false
                                        AdStats.recordRequest()
                                        dispatchAd(true, style?.final_ad_id, style?.final_ad_code)
                                    }
                                } else if (index == list.size - 1) {
                                    if (nowHour >= hourLimit) hourCount++
                                    if (todayShow >= dayLimit) dayCount++
                                    if (totalShow >= maxLimit) maxCount++
                                }
                            }
                        }
                    }
                    // Stops here so that the non-skin branch below never runs for a skin user.
                    return
                } else {
                    stateListener?.onNoAd()
                }
            } else {
                stateListener?.onNoAd()
            }
        } else {
            val cachedConfig: String? = SPUtils.getInstance().get("ad_banner_mine_new", "")
            if (!cachedConfig.isNullOrEmpty()) {
                val adConfig = AdConfigParser.parse(cachedConfig, AdConfig2Data.BusData::class.java)
                // 以最后一个 style_id 为 "19" 的样式为准
                var style: AdConfig2Data.Style? = null
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                adConfig.styles?.forEach {
                    if (it.style_id == "19") {
                        style = it
                        ads = it.ads!!
                    }
                }
                var round = 0
                while (canLoad) {
                    // Same 10-pass cap as the skin branch: once it is passed, the style's final ad
                    // is dispatched.
                    if (++round > 10) {
                        AdStats.recordRequest()
                        dispatchAd(true, style?.final_ad_id, style?.final_ad_code)
                        break
                    }
                    // When no style with style_id "19" was found, ads is still null and the state
                    // listener gets onNoAd.
                    val list = ads ?: run { stateListener?.onNoAd(); return }
                    // As above, a return inside this inline lambda leaves loadBanner.
                    list.forEachIndexed { index, bean ->
                        if (bean.status == "0") {
                            AdStats.recordRequest()
                            canLoad = false
                            dispatchAd(false, bean.ad_id, bean.code)
                            return
                        } else {
                            AdStats.recordRequest()
                            AdStats.recordAdIndex(list, index)
                            val maxLimit = (bean.max?.toInt() ?: 0) * maxCount
                            val dayLimit = (bean.day?.toInt() ?: 0) * dayCount
                            val hourLimit = (bean.hour?.toInt() ?: 0) * hourCount
                            val intervalSec = bean.interval?.toInt() ?: 0
                            val nowHour = AdStats.getHourShowCount()
                            val todayShow = AdStats.getDayShowCount()
                            val totalShow = AdStats.getMaxShowCount()
                            val lastTime = AdStats.getLastShowTime()
                            // An ad is dispatched only when all three counts are below their
                            // scaled limits and more than intervalSec seconds have passed since
                            // the last show.
                            if (nowHour < hourLimit && todayShow < dayLimit && totalShow < maxLimit) {
                                if (System.currentTimeMillis() - lastTime > intervalSec * 1000) {
                                    canLoad = false
                                    dispatchAd(false, bean.ad_id, bean.code)
                                    return
                                } else if (index == list.size - 1) {
                                    canLoad = false
                                    AdStats.recordRequest()
                                    dispatchAd(true, style?.final_ad_id, style?.final_ad_code)
                                }
                            } else if (index == list.size - 1) {
                                if (nowHour >= hourLimit) hourCount++
                                if (todayShow >= dayLimit) dayCount++
                                if (totalShow >= maxLimit) maxCount++
                            }
                        }
                    }
                }
                return
            } else {
                stateListener?.onNoAd()
            }
        }
    }

    /**
     * Either field may be null; only ads already created are destroyed.
     */
    fun destroyAds() {
        bannerView?.destroy()
        csjAd?.destroy()
    }

    // region loading
    fun dispatchAd(isFinal: Boolean, adId: String?, code: String?) {
        // The listener hears about the id even when it matches none of the cases below. An id of
        // "3" or "4" only shows a toast, and any other id, including null, loads nothing.
        adIdListener?.onAdIdSelected(adId)
        when (adId) {
            "1" -> loadCsjBanner(isFinal, code)
            "2" -> loadGdtBanner(isFinal, code)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Example of the size maths: a 1080 px screen at density 3 gives 1080 − 90 = 990 px width, and
     * the height is 990 × 388 / 690, which is 556 after integer division.
     */
    private fun loadCsjBanner(isFinal: Boolean, code: String?) {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val adWidth = screenWidth - DensityUtils.dp2px(30f)
        val adHeight = adWidth * 388 / 690
        flBanner.layoutParams = flBanner.layoutParams.apply {
            width = adWidth
            height = adHeight
        }
        // The loader receives dp values, converted back from the pixel sizes just set on the
        // frame.
        ExpressAdManager.loadBannerAd(
            activity,
            code!!,
            DensityUtils.px2dp(adWidth),
            DensityUtils.px2dp(adHeight),
            object : ExpressAdManager.ExpressAdCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // The old ad is destroyed even when the new ad is null, which leaves csjAd
                    // pointing at a destroyed ad.
                    csjAd?.destroy()
                    if (ad != null) {
                        csjAd = ad
                        stateListener?.onAdRendered()
                        AdStats.reportShown("csj")
                        flBanner.visibility = View.VISIBLE
                        ExpressAdManager.bindExpressAd(activity, ad, flBanner)
                        ad.render()
                    }
                }

                override fun onError() {
                    // A failing final ad hides the frame instead of dispatching again, which keeps
                    // failures from looping.
                    if (isFinal) {
                        flBanner.visibility = View.GONE
                    } else {
                        AdStats.recordRequest()
                        val cfgJson: String? = SPUtils.getInstance().get("ad_banner_mine_new", "")
                        if (!cfgJson.isNullOrEmpty()) {
                            val cfg = AdConfigParser.parse(cfgJson, AdConfig2Data.BusData::class.java)
                            // Unlike loadBanner, this loop dispatches once for every style "19",
                            // not only the last one.
                            cfg.styles?.forEach {
                                if (it.style_id == "19") {
                                    dispatchAd(true, it.final_ad_id, it.final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    private fun loadGdtBanner(isFinal: Boolean, code: String?) {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val adWidth = screenWidth - DensityUtils.dp2px(30f)
        // Only the width is set; the height is left as the frame had it.
        flBanner.layoutParams = flBanner.layoutParams.apply { width = adWidth }

        // The previous view is destroyed before showBanner returns the replacement.
        bannerView?.destroy()
        bannerView = GdtBannerLoader.showBanner(activity, code!!, flBanner)
        // The callback is set on GdtBannerLoader before loadAD is called, so the outcome of the
        // load below is delivered to it.
        GdtBannerLoader.callback = (object : GdtBannerLoader.GdtAdCallback {
            override fun onSuccess() {
                stateListener?.onAdLoaded()
                flBanner.visibility = View.VISIBLE
                AdStats.reportShown("gdt")
            }

            override fun onError(error: AdError?) {
                // As in the express-ad path, a failing final ad only hides the frame.
                if (isFinal) {
                    flBanner.visibility = View.GONE
                } else {
                    AdStats.recordRequest()
                    val cfgJson: String? = SPUtils.getInstance().get("ad_banner_mine_new", "")
                    if (!cfgJson.isNullOrEmpty()) {
                        val cfg = AdConfigParser.parse(cfgJson, AdConfig2Data.BusData::class.java)
                        cfg.styles?.forEach {
                            if (it.style_id == "19") {
                                dispatchAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }
        })
        // The load starts only after the view has been created and the callback set above.
        bannerView?.loadAD()
    }
    // endregion
}
