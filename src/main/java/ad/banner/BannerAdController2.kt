/*
 * Picks a banner ad for the news detail page from a cached JSON config and loads it into the given
 * container through one of two ad SDKs. loadAd reads the style whose id is "19" and walks its ads
 * list against click-frequency limits. It hands the chosen id and code to showAd, which routes id
 * "1" to the CSJ express loader and "2" to the GDT unified banner. When a regular load fails, the
 * SDK callback re-reads the config and calls showAd with the style's final ad, marked as final; a
 * failing final load hides the container. destroyAds releases the held ttAd and gdtBannerView, and
 * the two listeners report selection and load state.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.csj.ExpressBannerLoader
import ad.init.AdConfigParser
import ad.init.AdSdkInitializer
import ad.init.AdStats
import app.ads.provider.GdtBannerLoader2
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * 新闻详情页 Banner 广告控制器
 *
 * - 持有 ttAd / gdtBannerView 引用
 * - loadAd()：按配置中的广告列表和频控条件选择广告并加载
 * - showAd()：根据 adId 路由到具体 SDK
 * - destroyAds()：销毁广告
 */
class BannerAdController2(
    val activity: Activity,
    val flContainer: ViewGroup
) {
    /**
     * Current CSJ express ad. Each successful CSJ load destroys it before replacing it, and
     * destroyAds releases it.
     */
    var ttAd: TTNativeExpressAd? = null
    /**
     * Current GDT banner view. loadGdtAd destroys any earlier one before it creates the next.
     */
    var gdtBannerView: UnifiedBannerView? = null
    private var adSelectListener: AdSelectListener? = null
    private var stateListener: BannerStateListener? = null
    /**
     * Gates the selection loop in loadAd. It is set false when an ad from the list is picked or
     * when the interval fallback runs, but the ten-pass fallback leaves it true. Nothing here sets
     * it back to true, so after a pick a later loadAd on the same instance skips the loop.
     */
    var pending: Boolean = true
    // 频控上限倍率（默认 1，列表全部超限时对应项 +1）
    private var maxScale = 1
    private var dayScale = 1
    private var hourScale = 1

    /**
     * Told the ad id on every showAd call, before routing, including ids that load nothing.
     */
    interface AdSelectListener {
        fun onAdSelected(adId: String?)
    }

    /**
     * onAdUnavailable fires when loadAd cannot pick anything from the config; the other two fire
     * on a successful SDK load.
     */
    interface BannerStateListener {
        fun onAdUnavailable()
        fun onCsjAdLoaded()
        fun onGdtAdSuccess()
    }

    /**
     * 加载广告（按配置顺序轮询，最多 10 轮后走兜底）
     */
    fun loadAd() {
        val isEnter = SPUtils.getInstance().get("isFirstTime", 0L) as Long?
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean

        // 皮肤模式
        if (isSkin) {
            // In skin mode the banner appears only from skin_current_step 2 upward; steps 0 and 1
            // report unavailable without reading the config.
            val grayStep = SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (grayStep < 2) {
                stateListener?.onAdUnavailable()
                return
            }

            val json = SPUtils.getInstance().get("news_detail_banner", "") as String?
            if (json.isNullOrEmpty()) {
                stateListener?.onAdUnavailable()
                return
            }
            // Only the style with style_id "19" is used. If several match, the last one wins, and
            // its ads list must be non-null or the !! throws.
            val api = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
            val styles = api.styles
            var ttytleArray: java.util.ArrayList<AdConfig2Data.Ads>? = null
            var finalAdBean: AdConfig2Data.Style? = null
            if (styles != null) {
                for (index in 0 until styles.size) {
                    if (styles[index].style_id == "19") {
                        ttytleArray = styles[index].ads!!
                        finalAdBean = styles[index]
                    }
                }
            }

            // Allows up to ten passes over the list. Scale factors raised at the end of a pass let
            // later passes accept ads that earlier passes rejected.
            var count3 = 0
            while (pending) {
                count3++
                if (count3 > 10) {
                    AdStats.markBannerRequest()
                    showAd(true, finalAdBean?.final_ad_id ?: "", finalAdBean?.final_ad_code ?: "")
                    break
                }
                // When no style with id "19" was found, ttytleArray stays null and the listener
                // gets onAdUnavailable. An empty list just spins ten rounds and then falls back.
                if (ttytleArray == null) {
                    stateListener?.onAdUnavailable()
                    return
                }
                for (i in 0 until ttytleArray!!.size) {
                    // An ad with status "0" is taken at once, with no click-limit or interval
                    // check.
                    if (ttytleArray[i].status == "0") {
                        AdStats.markBannerRequest()
                        pending = false
                        showAd(false, ttytleArray[i].ad_id, ttytleArray[i].code)
                        break
                    }
                    // Every other ad examined counts as a banner request and is recorded before
                    // its limits are checked.
                    AdStats.markBannerRequest()
                    AdStats.recordBannerAd(ttytleArray, i)
                    // Each limit is the configured value times the current scale. A missing value
                    // gives a limit of 0, and any count of 0 or more already reaches it, so that
                    // ad fails this check.
                    val maxs = (ttytleArray[i].max ?: 0) * maxScale
                    val days = (ttytleArray[i].day ?: 0) * dayScale
                    val hours = (ttytleArray[i].hour ?: 0) * hourScale
                    val intervala = ttytleArray[i].interval ?: 0
                    val hourClick = AdStats.getHourClickCount()
                    val dayClick = AdStats.getDayClickCount()
                    val maxClick = AdStats.getTotalClickCount()
                    val intervalTime = AdStats.getLastClickTime()

                    // Example: hour=3, hourScale=1 and hourClick=3 give 3 >= 3, so the ad is
                    // skipped. If it is the last ad in the list, hourScale becomes 2, the next
                    // pass compares 3 against 6, and the ad gets through. Only limits that were
                    // reached are scaled, and only when the rejected ad is the last one.
                    if (hourClick >= hours || dayClick >= days || maxClick >= maxs) {
                        if (i == ttytleArray.size - 1) {
                            if (hourClick >= hours) hourScale++
                            if (dayClick >= days) dayScale++
                            if (maxClick >= maxs) maxScale++
                        }
                        continue
                    }

                    // The interval is in seconds. With interval 60 and a last click 45000 ms ago,
                    // 45000 > 60000 is false, so this ad waits; a blocked ad before the last one
                    // just moves on to the next.
                    if (System.currentTimeMillis() - intervalTime > intervala * 1000) {
                        pending = false
                        showAd(false, ttytleArray[i].ad_id, ttytleArray[i].code)
                        break
                    } else {
                        // When the last ad is blocked only by the interval, the pass ends with the
                        // final ad instead of starting another pass.
                        if (i == ttytleArray.size - 1) {
                            pending = false
                            AdStats.markBannerRequest()
                            showAd(true, finalAdBean?.final_ad_id ?: "", finalAdBean?.final_ad_code ?: "")
                            break
                        }
                    }
                }
            }
        } else {
            // 非皮肤模式
            val json = SPUtils.getInstance().get("news_detail_banner", "") as String?
            if (json.isNullOrEmpty()) {
                stateListener?.onAdUnavailable()
                return
            }

            // From here the non-skin branch repeats the skin branch step for step, without the
            // skin-step gate: style "19", up to ten passes, the status "0" shortcut, scaled click
            // limits, the interval check and the final-ad fallback.
            val api = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
            val styles = api.styles
            var ttytleArray: java.util.ArrayList<AdConfig2Data.Ads>? = null
            var finalAdBean: AdConfig2Data.Style? = null
            if (styles != null) {
                for (index in 0 until styles.size) {
                    if (styles[index].style_id == "19") {
                        ttytleArray = styles[index].ads!!
                        finalAdBean = styles[index]
                    }
                }
            }

            var count = 0
            while (pending) {
                count++
                if (count > 10) {
                    AdStats.markBannerRequest()
                    showAd(true,finalAdBean?.final_ad_id ?: "",
                        finalAdBean?.final_ad_code ?: "")
                    break
                }
                if (ttytleArray == null) {
                    stateListener?.onAdUnavailable()
                    return
                }
                for (i in 0 until ttytleArray!!.size) {
                    if (ttytleArray[i].status == "0") {
                        AdStats.markBannerRequest()
                        pending = false
                        showAd(false, ttytleArray[i].ad_id, ttytleArray[i].code)
                        break
                    }
                    AdStats.markBannerRequest()
                    AdStats.recordBannerAd(ttytleArray, i)
                    val maxs = (ttytleArray[i].max ?: 0) * maxScale
                    val days = (ttytleArray[i].day ?: 0) * dayScale
                    val hours = (ttytleArray[i].hour ?: 0) * hourScale
                    val intervala = ttytleArray[i].interval ?: 0
                    val hourClick = AdStats.getHourClickCount()
                    val dayClick = AdStats.getDayClickCount()
                    val maxClick = AdStats.getTotalClickCount()
                    val intervalTime = AdStats.getLastClickTime()

                    // The scale factors are fields shared by both branches, so increases made here
                    // carry over to later loadAd calls on this instance.
                    if (hourClick >= hours || dayClick >= days || maxClick >= maxs) {
                        if (i == ttytleArray.size - 1) {
                            if (hourClick >= hours) hourScale++
                            if (dayClick >= days) dayScale++
                            if (maxClick >= maxs) maxScale++
                        }
                        continue
                    }

                    if (System.currentTimeMillis() - intervalTime > intervala * 1000) {
                        pending = false
                        showAd(false,  ttytleArray[i].ad_id, ttytleArray[i].code)
                        break
                    } else {
                        if (i == ttytleArray.size - 1) {
                            pending = false
                            AdStats.markBannerRequest()
                            showAd(true, finalAdBean?.final_ad_id ?: "",
                                finalAdBean?.final_ad_code ?: "")
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据广告 ID 路由到对应 SDK
     */
    fun showAd(isFinal: Boolean, adId: String?, code: String?) {
        // Ids "1" and "2" load through the CSJ and GDT paths, and "3" and "4" only show a toast.
        // Any other id, including the empty string from a missing final ad, does nothing. For ids
        // 1 and 2 a null code throws at the !!.
        adSelectListener?.onAdSelected(adId)
        when (adId) {
            "1" -> loadCsjAd(isFinal,code!!)
            "2" -> loadGdtAd(isFinal,code!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjAd( isFinal: Boolean, code: String) {
        // Casts the container to FrameLayout, so this path needs flContainer to be one.
        val expressBannerLoader = ExpressBannerLoader()
        expressBannerLoader.loadBannerAd(
            activity, code,
            flContainer as FrameLayout,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    LogUtils.e(AdSdkInitializer.instance.tag, "---success-------------csj ------ " + code + " ------ " + message)
                    // isFinal ends the chain: a failed final ad hides the container instead of
                    // trying again.
                    if (isFinal) {
                        flContainer.visibility = View.GONE
                    } else {
                        // A failed regular ad re-reads the config and calls showAd for the final
                        // ad of each style with id "19". It passes isFinal true, so a failure of
                        // that fallback hides the container rather than falling back again.
                        AdStats.markBannerRequest()
                        val json = SPUtils.getInstance().get("news_detail_banner", "") as String?
                        if (!json.isNullOrEmpty()) {
                            val api = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                            val styles = api.styles
                            var finalAdBean: AdConfig2Data.Style? = null
                            if (styles != null) {
                                for (index in 0 until styles.size) {
                                    if (styles[index].style_id == "19") {
                                        finalAdBean = styles[index]
                                        showAd(true,finalAdBean.final_ad_id,finalAdBean?.final_ad_code)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    LogUtils.e(AdSdkInitializer.instance.tag, "---success-------------csj")
                    // The previous CSJ ad is destroyed before it is replaced. Only the first ad of
                    // the list is used, and its listeners are bound before render is called so
                    // that the render callbacks reach them.
                    ttAd?.destroy()
                    ads?.let {
                        ttAd = it[0]
                        AdStats.reportBannerLoaded("csj")
                        stateListener?.onCsjAdLoaded()
                        bindTtAd(activity, it[0], flContainer)
                        it[0].render()
                    }
                }
            })
    }

    private fun loadGdtAd( isFinal: Boolean, code: String) {
        // Before the banner is created, the container's width is set to the screen width minus 30
        // dp.
        val screenWidth = activity.getResources().getDisplayMetrics().widthPixels
        val params = flContainer.getLayoutParams()
        params.width = screenWidth - DensityUtils.dp2px(30f)
        flContainer.setLayoutParams(params)

        // 如果已有旧的 view，先销毁
        gdtBannerView?.destroy()

        val gdtBannerLoader = GdtBannerLoader2()
        gdtBannerView = gdtBannerLoader.showBanner(activity, code, flContainer)

        // The loader that created the banner reads its callback when the SDK answers.
        gdtBannerLoader.callback = (object : GdtBannerLoader2.GdtBannerListener {
            override fun onSuccess() {
                LogUtils.e(AdSdkInitializer.instance.tag, "---success-------------gdt -----")
                // On success the state listener is notified, the container is made visible and a
                // gdt load is reported.
                stateListener?.onGdtAdSuccess()
                flContainer.visibility = View.VISIBLE
                AdStats.reportBannerLoaded("gdt")
            }

            override fun onError(error: AdError?) {
                LogUtils.e(AdSdkInitializer.instance.tag, "---success-------------gdt------ " + error?.errorMsg + " ------ " + error?.errorCode)
                // Follows the same rule as the CSJ error path: a final failure hides the
                // container, and a regular failure falls back to the style's final ad with isFinal
                // true.
                if (isFinal) {
                    flContainer.visibility = View.GONE
                } else {
                    AdStats.markBannerRequest()
                    val json = SPUtils.getInstance().get("news_detail_banner", "") as String?
                    if (!json.isNullOrEmpty()) {
                        val api = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                        val styles = api.styles
                        var finalAdBean: AdConfig2Data.Style? = null
                        if (styles != null) {
                            for (index in 0 until styles.size) {
                                if (styles[index].style_id == "19") {
                                    finalAdBean = styles[index]
                                    showAd(true,finalAdBean.final_ad_id,finalAdBean?.final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        })
        // loadAD runs only after the callback is set, so the listener is in place before the
        // request starts.
        gdtBannerView?.loadAD()
    }

    private fun bindTtAd(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}
            override fun onAdShow(view: View?, type: Int) {}
            override fun onRenderFail(view: View?, msg: String?, code: Int) {}

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                // The container is cleared, and the rendered view is detached by clearing its
                // current parent, because Android's addView throws for a view that already has a
                // parent.
                viewGroup.removeAllViews()
                if (view != null && view.parent != null) {
                    val parent = view.parent as ViewGroup
                    parent.removeAllViews()
                }
                viewGroup.addView(view)
                viewGroup.visibility = View.VISIBLE
            }
        })
        // bindTtAd passes customStyle false, so the SDK's own dislike dialog is used on this path.
        bindDislike(activity, ad, viewGroup, false)
    }

    private fun bindDislike(
        activity: Activity, ad: TTNativeExpressAd,
        viewGroup: ViewGroup, customStyle: Boolean
    ) {
        // With customStyle true, no dislike callback is set.
        if (!customStyle) {
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {}
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    // Picking a dislike reason empties and hides the container and also hides its
                    // parent, which must be a ViewGroup for the cast to succeed.
                    viewGroup.removeAllViews()
                    viewGroup.visibility = View.GONE
                    (viewGroup.parent as ViewGroup).visibility = View.GONE
                }

                override fun onCancel() {}
            })
        }
    }

    /**
     * 销毁广告
     */
    fun destroyAds() {
        // Both SDK objects are released, but the fields keep their references.
        ttAd?.destroy()
        gdtBannerView?.destroy()
    }

    /**
     * Only one listener of each kind is kept; setting a new one replaces the old one.
     */
    fun setOnBannerStateListener(listener: BannerStateListener) {
        stateListener = listener
    }

    fun setOnAdSelectListener(listener: AdSelectListener) {
        adSelectListener = listener
    }
}
