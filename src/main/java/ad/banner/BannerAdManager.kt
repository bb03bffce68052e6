/*
 * Picks and shows one banner ad in the given FrameLayout, choosing among ad sources stored as a
 * string under "ad_banner_game_new" in SPUtils. loadAds walks the source list of style "18",
 * checks each source's hourly, daily and total caps and its minimum interval through AdStats, and
 * passes the chosen id and code to loadAdById, which dispatches to the TT express or GDT loader. A
 * non-final load that fails re-reads the config and loads the style's final ad. A final load that
 * fails hides the container and calls onAdFailed, so at most one fallback follows a failed source.
 * Listeners should be set before loadAds, and destroyAds releases the SDK ad objects held.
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
 * Both SDK paths resize the given container and toggle its visibility. The listeners are called
 * only from load callbacks and from loadAds.
 */
class BannerAdManager(val activity: Activity, fl_banner: FrameLayout) {
    val container: FrameLayout = fl_banner

    /**
     * Kept so the next GDT load and destroyAds can destroy the previous banner; each loadGdtBanner
     * call replaces it.
     */
    var gdtBanner: UnifiedBannerView? = null
    /**
     * Set only when a TT express ad actually loads. It is destroyed before the next TT load and by
     * destroyAds, but it keeps its reference afterward.
     */
    var ttAd: TTNativeExpressAd? = null


    /**
     * Loop flag for loadAds: each call resets it to true, and it is set to false once a source is
     * chosen, which ends the while loop.
     */
    private var running = true
    /**
     * Multipliers applied to each source's hour, day and max caps. They start at 1, grow by one
     * when the last source in a pass has hit that cap, and are never reset, so caps loosen over
     * the life of this instance; e.g. hour 3 with multiplier 2 gives a limit of 6.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var maxMultiplier = 1

    // 监听接口
    private var changeListener: AdSelectionListener? = null
    /**
     * Both listeners are optional, and their callbacks are skipped while unset.
     */
    private var stateListener: BannerStateListener? = null

    fun setBannerStateListener(listener: BannerStateListener) {
        stateListener = listener
    }

    fun setAdSelectionListener(listener: AdSelectionListener) {
        changeListener = listener
    }

    // ---------- 加载广告 ----------
    fun loadAdById(isFinal: Boolean, ad_id: String?, code: String?) {
        // Notified before dispatch on every call, including a null id or an id that loads nothing.
        changeListener?.onAdSelected(ad_id)
        ad_id?.let {
            // Only "1" (TT express) and "2" (GDT) load an ad. "3" and "4" only show a toast, and
            // any other value does nothing, so no state callback fires in those cases.
            when (it) {
                "1" -> loadTtBanner(isFinal, code)
                "2" -> loadGdtBanner(isFinal, code)
                "3" -> ToastUtil.showToast("加载快手banner")
                "4" -> ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    private fun loadTtBanner(isFinal: Boolean, code: String?) {
        // The banner is the screen width less 30dp, at a 640:100 ratio; e.g. 1080px at density 3
        // gives 1080-90=990px wide and 990*100/640=154px high after integer division.
        val screenWidthPx = activity.resources.displayMetrics.widthPixels
        val widthPx = screenWidthPx - DensityUtils.dp2px(30f)
        val heightPx = widthPx * 100 / 640
        // The TT request takes its size in dp, so the pixel sizes are converted back.
        val adWidthDp = DensityUtils.px2dp(widthPx)
        val adHeightDp = DensityUtils.px2dp(heightPx)

        container.layoutParams.apply {
            width = widthPx
            height = heightPx
        }
        // Reassigning the mutated params object makes the view request a new layout, which
        // mutating the object alone does not.
        container.layoutParams = container.layoutParams

        ttAd?.destroy()

        ExpressAdManager.loadBannerAd(
            activity,
            code!!,
            adWidthDp,
            adHeightDp,
            object : ExpressAdManager.ExpressAdCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // A null ad is ignored, leaving the container, the field and the listener
                    // untouched.
                    ad?.let {
                        ttAd = it
                        // onAdShown is called as soon as the ad loads, before it is bound to the
                        // container and rendered.
                        stateListener?.onAdShown()
                        AdStats.recordShow("csj")
                        container.visibility = View.VISIBLE
                        ExpressAdManager.bindExpressAd(
                            activity,
                            it,
                            container
                        )
                        it.render()
                    }
                }

                override fun onError() {
                    // A final load stops here: the container is hidden, and onAdFailed reports the
                    // end of the chain.
                    if (isFinal) {
                        container.visibility = View.GONE
                        stateListener?.onAdFailed()
                    } else {
                        // A non-final failure re-parses the stored config and loads the final ad
                        // of each style "18" entry with isFinal true. A failing fallback therefore
                        // ends the chain instead of starting another.
                        AdStats.recordRequest()
                        val style = SPUtils.getInstance().get("ad_banner_game_new", "")
                        if (!style.isNullOrEmpty()) {
                            val config = AdConfigParser.parse(style, AdConfig2Data.BusData::class.java)
                            val styles = config.styles
                            styles?.forEach {
                                if (it.style_id == "18") {
                                    loadAdById(true, it.final_ad_id, it.final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * 加载广点通 Banner 广告
     */
    private fun loadGdtBanner(is_final: Boolean, code: String?) {
        val screenWidthPx = activity.resources.displayMetrics.widthPixels
        val widthPx = screenWidthPx - DensityUtils.dp2px(30f)
        // Same sizing as the TT path, but the GDT loader takes the container directly and needs no
        // dp conversion.
        val heightPx = widthPx * 100 / 640

        container.layoutParams = container.layoutParams.apply {
            width = widthPx
            height = heightPx
        }

        // Destroys the previous GDT banner before showBanner replaces the field.
        gdtBanner?.destroy()

        gdtBanner = GdtBannerLoader.showBanner(activity, code!!, container)
        // The callback is stored on GdtBannerLoader itself rather than on this banner, so a later
        // GDT load replaces it. It is set before loadAD below, so the request result reaches it.
        GdtBannerLoader.callback = (object : GdtBannerLoader.GdtAdCallback {
            override fun onError(adError: AdError?) {
                // Same final and non-final split as the TT error handler.
                if (is_final) {
                    container.visibility = View.GONE
                    stateListener?.onAdFailed()
                } else {
                    AdStats.recordRequest()
                    val style = SPUtils.getInstance().get("ad_banner_game_new", "")
                    if (!style.isNullOrEmpty()) {
                        val config = AdConfigParser.parse(style, AdConfig2Data.BusData::class.java)
                        val styles = config.styles
                        styles?.forEach {
                            if (it.style_id == "18") {
                                loadAdById(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }

            override fun onSuccess() {
                // This path reports onAdLoaded, while the TT path reports onAdShown; neither path
                // calls both.
                stateListener?.onAdLoaded()
                container.visibility = View.VISIBLE
                AdStats.recordShow("gdt")
            }
        })

        gdtBanner?.loadAD()
    }

    fun destroyAds() {
        gdtBanner?.destroy()
        ttAd?.destroy()
    }

    fun loadAds() {
        // Re-arms the selection loop, which a previous call leaves false once it has chosen a
        // source.
        running = true
        val is_first_time = SPUtils.getInstance().get("isFirstTime", 0L)
        // With the skin flag set, ads are shown only once skin_current_step reaches 2; below that,
        // onAdFailed fires at once.
        val is_skin = SPUtils.getInstance().get("is_skin",false) as Boolean

        if (is_skin) {
            val skin_current_step =
                SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (skin_current_step >= 2) {
                val style = SPUtils.getInstance().get("ad_banner_game_new", "")

                var max_show: Int?
                var day_show: Int?
                var hour_show: Int?
                var interval_show: Int?
                var code: String?
                var ad_id: String?          // 当前广告源

                var ad_config:ArrayList<AdConfig2Data.Ads>? = null
                var current_ad: AdConfig2Data.Style? = null

                if (!style.isNullOrEmpty()) {
                    // If several styles have id "18", the last one wins. A matching style whose
                    // ads list is null throws.
                    val config = AdConfigParser.parse(style, AdConfig2Data.BusData::class.java)
                    val styles = config.styles
                    styles?.forEach {
                        if (it.style_id == "18") {
                            current_ad = it
                            ad_config = it.ads!!
                        }
                    }

                    // No style "18" means there is no source list, so the caller gets onAdFailed.
                    if (ad_config == null) {
                        stateListener?.onAdFailed()
                        return
                    }
                    var ad_count = 0

                    // Each pass walks the source list in order, and after 10 passes the style's
                    // final ad is loaded. An empty list makes every pass do nothing and ends in
                    // that fallback.
                    while (running) {
                        ad_count++
                        if (ad_count > 10) {
                            //当前广告超过次数 展示兜底广告
                            AdStats.recordRequest()
                            loadAdById(true, current_ad?.final_ad_id, current_ad?.final_ad_code)
                            break
                        }
                        // forEachIndexed is inline, so a bare return below leaves loadAds
                        // entirely, while return@forEachIndexed moves on to the next source.
                        ad_config!!.forEachIndexed { inddx, bean ->
                            hour_show = bean.hour
                            day_show = bean.day
                            max_show = bean.max
                            interval_show = bean.interval
                            code = bean.code
                            ad_id = bean.ad_id
                            // A status of "0" bypasses every cap and interval check.
                            if ((bean.status) == "0") {  // status 为 0 时直接加载该广告源
                                AdStats.recordRequest()
                                running = false
                                loadAdById(false, ad_id, code)
                                return
                            }
                            AdStats.recordRequest()
                            // Must come before the four AdStats reads, which take no arguments and
                            // so depend on what markAd set.
                            AdStats.markAd(ad_config!!,inddx)
                            val hourTime = AdStats.getHourCount()
                            val dayTime = AdStats.getDayCount()
                            val maxTime = AdStats.getMaxCount()
                            val lastShowTime = AdStats.getLastShowTime()
                            // A missing cap becomes 0, so that source is skipped whenever its
                            // count is zero or more.
                            val hourLimit  = (hour_show ?: 0) * hourMultiplier
                            val dayLimit   = (day_show ?: 0) * dayMultiplier
                            val maxLimit   =(max_show ?: 0) * maxMultiplier
                            // The interval is in seconds; e.g. 30 becomes 30000 ms.
                            val intervalMs = (interval_show ?: 0) * 1000
                            // Any reached cap skips the source. Only when the last source has hit
                            // a cap are multipliers raised, one per cap it hit, before the next
                            // pass. E.g. a last source with hour 3 and an hour count of 3 lifts
                            // hourMultiplier to 2, so the next pass allows 6.
                            if (hourTime >= hourLimit || dayTime >= dayLimit || maxTime >= maxLimit) {
                                if (inddx == ad_config!!.size-1){
                                    if (hourTime >= hourLimit){
                                        hourMultiplier = hourMultiplier + 1
                                    }
                                    if (dayTime >= dayLimit){
                                        dayMultiplier = dayMultiplier + 1
                                    }
                                    if (maxTime>= maxLimit){
                                        maxMultiplier = maxMultiplier + 1
                                    }
                                }
                                // 超过展示上限，跳过当前广告源
                                return@forEachIndexed
                            }
                            // The elapsed time must strictly exceed the interval. The source then
                            // loads as non-final, so its failure falls back to the final ad.
                            if (System.currentTimeMillis() - lastShowTime > intervalMs) {
                                running = false
                                loadAdById(false, ad_id, code)
                                return
                            } else {
                                // 距离下次展示时间未到，最后一个广告源时展示兜底广告
                                if (inddx == ad_config!!.size-1){
                                    // An earlier source still inside its interval is passed over;
                                    // only the last one ends the search with the final ad.
                                    running = false
                                    AdStats.recordRequest()
                                    loadAdById(true, current_ad?.final_ad_id, current_ad?.final_ad_code)
                                    return
                                }
                            }
                        }
                    }

                } else {
                    // Reached when the stored config string is empty or missing.
                    stateListener?.onAdFailed()
                }

            } else {
                // Reached while the skin step is still below 2.
                stateListener?.onAdFailed()
            }

        } else {
            // Same selection as the skin branch, without the skin step gate.
            val style = SPUtils.getInstance().get("ad_banner_game_new", "")
            var max_show: Int?
            var day_show: Int?
            var hour_show: Int?
            var interval_show: Int?
            var code: String?
            var ad_id: String?          // 当前广告源

            var ad_config:ArrayList<AdConfig2Data.Ads>? = null
            var current_ad: AdConfig2Data.Style? = null

            if (!style.isNullOrEmpty()) {
                val config = AdConfigParser.parse(style, AdConfig2Data.BusData::class.java)
                val styles = config.styles
                styles?.forEach {
                    if (it.style_id == "18") {
                        current_ad = it
                        ad_config = it.ads!!
                    }
                }

                if (ad_config == null) {
                    stateListener?.onAdFailed()
                    return
                }
                var ad_count = 0

                while (running) {
                    ad_count++
                    if (ad_count > 10) {
                        //当前广告超过次数 展示兜底广告
                        AdStats.recordRequest()
                        loadAdById(true, current_ad?.final_ad_id, current_ad?.final_ad_code)
                        break
                    }
                    ad_config!!.forEachIndexed { inddx, bean ->
                        hour_show = bean.hour
                        day_show = bean.day
                        max_show = bean.max
                        interval_show = bean.interval
                        code = bean.code
                        ad_id = bean.ad_id
                        if ((bean.status) == "0") {  // status 为 0 时直接加载该广告源
                            AdStats.recordRequest()
                            running = false
                            loadAdById(false, ad_id, code)
                            return
                        }
                        AdStats.recordRequest()
                        AdStats.markAd(ad_config!!,inddx)
                        val hourTime = AdStats.getHourCount()
                        val dayTime = AdStats.getDayCount()
                        val maxTime = AdStats.getMaxCount()
                        val lastShowTime = AdStats.getLastShowTime()
                        val hourLimit  = (hour_show ?: 0) * hourMultiplier
                        val dayLimit   = (day_show ?: 0) * dayMultiplier
                        val maxLimit   =(max_show ?: 0) * maxMultiplier
                        val intervalMs = (interval_show ?: 0) * 1000
                        if (hourTime >= hourLimit || dayTime >= dayLimit || maxTime >= maxLimit) {
                            if (inddx == ad_config!!.size-1){
                                if (hourTime >= hourLimit){
                                    hourMultiplier = hourMultiplier + 1
                                }
                                if (dayTime >= dayLimit){
                                    dayMultiplier = dayMultiplier + 1
                                }
                                if (maxTime>= maxLimit){
                                    maxMultiplier = maxMultiplier + 1
                                }
                            }
                            // 超过展示上限，跳过当前广告源
                            return@forEachIndexed
                        }
                        if (System.currentTimeMillis() - lastShowTime > intervalMs) {
                            running = false
                            loadAdById(false, ad_id, code)
                            return
                        } else {
                            // 距离下次展示时间未到，最后一个广告源时展示兜底广告
                            if (inddx == ad_config!!.size-1){
                                running = false
                                AdStats.recordRequest()
                                loadAdById(true, current_ad?.final_ad_id, current_ad?.final_ad_code)
                                return
                            }
                        }
                    }
                }

            } else {
                stateListener?.onAdFailed()
            }
        }
    }

    // ---------- 接口定义 ----------
    interface AdSelectionListener {
        /**
         * Receives the raw id given to loadAdById, including fallback ids and null.
         */
        fun onAdSelected(ad_id: String?)
    }

    /**
     * onAdLoaded comes from the GDT path and onAdShown from the TT path. onAdFailed comes from a
     * failed final load or from loadAds finding no usable config.
     */
    interface BannerStateListener {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdFailed()
    }
}
