/*
 * Chooses, loads and shows one native ad for a guide dialog, driven by a config stored under
 * "ad_express_dialog_new". showGuide finds the style whose id is "36" and walks its ad entries
 * against exposure counts from AdStats, falling back to the style's final ad id and code.
 * loadAdByPlatform then dispatches on the platform id, either to a GDT unified native load or to a
 * CSJ express feed load. A successful load makes the matching outer layout visible and renders
 * into its inner container. A failed non-final load falls back to the final ad, and a failed final
 * load hides the layout and reports the ad as unavailable. The factor fields and canRequest are
 * instance state shared by every pass of the selection loop and by later calls, and the context
 * must be an Activity for loading and rendering.
 */
package com.zaltavia.module_ad.manager

import ad.csj.NativeAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import app.ads.provider.AdStore
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

/**
 * The context given here is cast to Activity in loadGdtAd, loadCsjAd and renderGdtAd, so a
 * non-Activity context throws ClassCastException on those paths.
 */
class DialogNativeExpressGuideManager(context: Context) {

    val context: Context = context
    var loader = AdStore()
    /**
     * Once set to false it stays false for the life of the instance, so a later showGuide call on
     * the same instance skips the selection loop entirely.
     */
    private var canRequest = true //可以请求广告吗
    /**
     * Multiplies each entry's hourly limit. It starts at 1 and only grows, by one each time the
     * last entry of a pass is blocked by its hourly count, so later passes allow more shows.
     */
    private var hourFactor = 1   //最大曝光
    /**
     * Same growth rule as hourFactor, applied to the daily limit.
     */
    private var dayFactor = 1   //最大曝光
    /**
     * Same growth rule as hourFactor, applied to the overall limit.
     */
    private var maxFactor = 1   //最大曝光
    /**
     * Both listeners are optional; every callback goes through ?. and is skipped while unset.
     */
    private var adIdListener: AdIdListener? = null
    private var stateListener: AdStateListener? = null

    /**
     * A GDT success calls onAdLoaded and a CSJ success calls onExpressAdReady before rendering.
     * onAdUnavailable fires when the config or style is missing, when the skin step is below 2, or
     * when a final load fails.
     */
    interface AdStateListener {
        fun onAdLoaded()
        fun onAdUnavailable()
        fun onExpressAdReady(ad: TTNativeExpressAd?)
    }

    /**
     * Receives every id passed to loadAdByPlatform, including fallback ids and ids that match no
     * platform.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    fun setStateListener(listener: AdStateListener) {
        this.stateListener = listener
    }

    fun setAdIdListener(listener: AdIdListener) {
        this.adIdListener = listener
    }

    /**
     * flLayout and flContainer are the outer and inner views for GDT, and the Csj pair serves CSJ.
     * Both branches below run the same entry selection; the skin branch only adds a step check
     * first.
     */
    fun showGuide(flLayout: ViewGroup, flContainer: ViewGroup, flLayoutCsj: ViewGroup, flContainerCsj: ViewGroup) {
            val isFirstTime = SPUtils.getInstance().get("isFirstTime", 0L)
            var isSkin = SPUtils.getInstance().get("is_skin", false)
            // With "is_skin" set, an ad is considered only from step 2 onward; below that, both
            // layouts are hidden.
            if (isSkin) {
                var isSkinCurrentStep = SPUtils.getInstance().get("skin_current_step", 0)
                if (isSkinCurrentStep >= 2) {
                    var configData = SPUtils.getInstance().get("ad_express_dialog_new", "")
                    if (!configData.isNullOrEmpty()) {
                        // If the parsed styles are null, sub stays null and the code takes the
                        // hide path.
                        var  beans = AdConfigParser.parse(configData, AdConfig2Data.BusData::class.java).styles
                        var beans2: AdConfig2Data.Style? = null
                        var sub: ArrayList<AdConfig2Data.Ads>? = null
                        // The scan does not stop at a match, so the last style with id "36" wins.
                        // With two such styles, the second one's ads and final ids are used.
                        beans?.size?.let {
                            for (i in 0 until it) {
                                if (beans!![i].style_id == "36") {
                                    beans2 = beans?.get(i)
                                    sub = beans?.get(i)?.ads!!
                                }
                            }
                        }
                        // A null sub means no style "36" exists in the config.
                        if (sub != null) {
                            var number = 0
                            // Each pass walks the entries in order. A pass ends either by loading
                            // an ad, which clears canRequest, or by running off the end with every
                            // entry blocked by a limit, which starts another pass with larger
                            // factors.
                            while (canRequest == true) {
                                number++
                                if (number > 10) {
                                    AdStats.recordRequest()
                                    loadAdByPlatform(true, beans2?.final_ad_id, beans2?.final_ad_code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    break
                                }
                                for (i in 0 until sub!!.size) {
                                    val status = sub!![i].status
                                    // An entry with status "0" is loaded at once, ignoring every
                                    // limit and the interval.
                                    if (status == "0") {
                                        AdStats.recordRequest()
                                        canRequest = false
                                        loadAdByPlatform(false, sub!![i].ad_id, sub!![i].code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                        break
                                    }
                                    // One request is recorded for each entry examined. markShown
                                    // receives the list and index before the counts below are
                                    // read.
                                    AdStats.recordRequest()
                                    AdStats.markShown(sub, i)
                                    // Each limit is the configured value times its factor; a null
                                    // value gives 0, and any count >= 0 then blocks the entry.
                                    // Example: day 5 with dayFactor 2 gives a limit of 10.
                                    val permanent_max = sub!![i].max?.times(maxFactor) ?: 0
                                    val permanent_day = sub!![i].day?.times(dayFactor) ?: 0
                                    val permanent_hour = sub!![i].hour?.times(hourFactor) ?: 0
                                    val permanent_grade = sub!![i].interval ?: 0
                                    val hour_mills = AdStats.hourCount()
                                    val day_mills = AdStats.dayCount()
                                    val show_num = AdStats.maxCount()
                                    val last_mills = AdStats.lastShowTime()

                                    // Reaching any single limit skips the entry. Only on the last
                                    // entry are the factors raised. Example: hour 2, hourFactor 1,
                                    // hourCount 2 blocks the entry and raises hourFactor to 2, so
                                    // the next pass allows up to 4.
                                    if (hour_mills >= permanent_hour || day_mills >= permanent_day || show_num >= permanent_max) {
                                        if (i == sub!!.size - 1) {
                                            if (hour_mills >= permanent_hour) {
                                                hourFactor++
                                            }
                                            if (day_mills >= permanent_day) {
                                                dayFactor++
                                            }
                                            if (show_num >= permanent_max) {
                                                maxFactor++
                                            }
                                        }
                                        continue
                                    }
                                    // The interval is in seconds. Example: interval 30 requires
                                    // more than 30000 ms since the last show, so a show 20000 ms
                                    // ago does not qualify.
                                    val durationMills = System.currentTimeMillis() - last_mills
                                    if (durationMills > permanent_grade * 1000) {
                                        canRequest = false
                                        loadAdByPlatform(false, sub!![i].ad_id, sub!![i].code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                        break
                                    } else if (i == sub!!.size - 1) {
                                        canRequest = false
                                        AdStats.recordRequest()
                                        loadAdByPlatform(true, beans2?.final_ad_id, beans2?.final_ad_code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                        break
                                    }
                                }
                            }
                        } else {
                            // No style "36": only the outer layouts are hidden, and the inner
                            // containers keep their contents.
                            stateListener?.onAdUnavailable()
                            flLayout.visibility = View.GONE
                            flLayoutCsj.visibility = View.GONE
                        }
                    } else {
                        // An empty or missing config is handled the same way as a missing style.
                        stateListener?.onAdUnavailable()
                        flLayout.visibility = View.GONE
                        flLayoutCsj.visibility = View.GONE
                    }
                } else {
                    // A skin step below 2 gives the same hidden result.
                    stateListener?.onAdUnavailable()
                    flLayout.visibility = View.GONE
                    flLayoutCsj.visibility = View.GONE
                }
            } else {
                // Same selection as the skin branch, without the step check.
                val configData = SPUtils.getInstance().get("ad_express_dialog_new", "")
                if (!configData.isNullOrEmpty()) {
                    val  beans =AdConfigParser.parse(configData, AdConfig2Data.BusData::class.java).styles
                    var beans2: AdConfig2Data.Style? = null
                    var sub: ArrayList<AdConfig2Data.Ads>? = null
                    beans?.size?.let {
                        for (i in 0 until it) {
                            if (beans!![i].style_id == "36") {
                                beans2 = beans?.get(i)
                                sub = beans?.get(i)?.ads!!
                            }
                        }
                    }
                    if (sub != null) {
                        var number = 0
                        // Shares canRequest and the factor fields with the skin branch, so the
                        // rules described there apply here unchanged.
                        while (canRequest == true) {
                            number++
                            if (number > 10) {
                                AdStats.recordRequest()
                                loadAdByPlatform(true, beans2?.final_ad_id, beans2?.final_ad_code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                break
                            }
                            for (i in 0 until sub!!.size) {
                                val status = sub!![i].status
                                if (status == "0") {
                                    AdStats.recordRequest()
                                    canRequest = false
                                    loadAdByPlatform(false, sub!![i].ad_id, sub!![i].code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    break
                                }
                                AdStats.recordRequest()
                                AdStats.markShown(sub, i)
                                val permanent_max = sub!![i].max?.times(maxFactor) ?: 0
                                val permanent_day = sub!![i].day?.times(dayFactor) ?: 0
                                val permanent_hour = sub!![i].hour?.times(hourFactor) ?: 0
                                val permanent_grade = sub!![i].interval ?: 0
                                val hour_mills = AdStats.hourCount()
                                val day_mills = AdStats.dayCount()
                                val show_num = AdStats.maxCount()
                                val last_mills = AdStats.lastShowTime()

                                // As in the skin branch, factors rise only when the last entry is
                                // blocked.
                                if (hour_mills >= permanent_hour || day_mills >= permanent_day || show_num >= permanent_max) {
                                    if (i == sub!!.size - 1) {
                                        if (hour_mills >= permanent_hour) {
                                            hourFactor++
                                        }
                                        if (day_mills >= permanent_day) {
                                            dayFactor++
                                        }
                                        if (show_num >= permanent_max) {
                                            maxFactor++
                                        }
                                    }
                                    continue
                                }
                                val durationMills = System.currentTimeMillis() - last_mills
                                if (durationMills > permanent_grade * 1000) {
                                    canRequest = false
                                    loadAdByPlatform(false, sub!![i].ad_id, sub!![i].code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    break
                                } else if (i == sub!!.size - 1) {
                                    canRequest = false
                                    AdStats.recordRequest()
                                    loadAdByPlatform(true, beans2?.final_ad_id, beans2?.final_ad_code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                    break
                                }
                            }
                        }
                    } else {
                        stateListener?.onAdUnavailable()
                        flLayout.visibility = View.GONE
                        flLayoutCsj.visibility = View.GONE
                    }
                } else {
                    stateListener?.onAdUnavailable()
                    flLayout.visibility = View.GONE
                    flLayoutCsj.visibility = View.GONE
                }
            }
    }

    /**
     * isFinal travels into the platform loaders and decides whether a load failure ends the chain
     * or triggers a fallback.
     */
    fun loadAdByPlatform(
        isFinal: Boolean,
        adId: String?,
        code: String?,
        flLayout: ViewGroup,
        flContainer: ViewGroup,
        flLayoutCsj: ViewGroup,
        flContainerCsj: ViewGroup
    ) {
        // The listener is told the id before any load starts, even for ids that lead nowhere.
        adIdListener?.onAdIdSelected(adId)
        // Ids "1" and "2" reach real loaders and need a non-null code, since code!! throws on
        // null. Any other id, null included, loads nothing and fires no state callback.
        when (adId) {
            "1" -> {
                loadCsjAd(isFinal, code!!, flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }
            "2" -> {
                loadGdtAd(isFinal, code!!, flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }
            "3" -> {
                // Ids "3" and "4" only show a toast; layouts and state listeners are left
                // untouched.
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    /**
     * Requests a GDT unified native ad for the given code and renders it into flContainer on
     * success.
     */
    private fun loadGdtAd(
        isFinal: Boolean,
        code: String,
        flLayout: ViewGroup,
        flContainer: ViewGroup,
        flLayoutCsj: ViewGroup,
        flContainerCsj: ViewGroup
    ) {
        Log.e("XXXXXXXXXX", code)
        // loadData(1) asks the SDK for a single ad, and the result arrives through this listener.
        NativeUnifiedAD((context as Activity), code, object : NativeADUnifiedListener {
            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                // Only the first returned ad is used.
                if (p0[0] == null) {
                    return
                }
                AdStats.recordPlatform( "gdt")
                // The outer layout is made visible and the listener notified before rendering into
                // the inner container.
                flLayout.visibility = View.VISIBLE
                stateListener?.onAdLoaded()
                renderGdtAd(p0[0], flContainer)
            }

            override fun onNoAD(p0: AdError?) {
                Log.e("XXXXXXXXXX", p0?.errorMsg.toString())
                Log.e("XXXXXXXXXX", p0?.errorCode.toString())
                // A failed final load ends the chain: the GDT layout is hidden and the listener is
                // told the ad is unavailable.
                if (isFinal) {
                    stateListener?.onAdUnavailable()
                    flLayout.visibility = View.GONE
                } else {
                    // A failed non-final load re-reads the config and loads each style "36" final
                    // ad with isFinal true, so a second failure stops there. If the config is
                    // empty at this point, nothing further happens and no callback fires.
                    AdStats.recordRequest()
                    val configData = SPUtils.getInstance().get("ad_express_dialog_new", "")
                    if (!configData.isNullOrEmpty()) {
                        val  beans =AdConfigParser.parse(configData, AdConfig2Data.BusData::class.java).styles
                        beans?.size?.let {
                            for (i in 0 until it) {
                                if (beans!![i].style_id == "36") {
                                    loadAdByPlatform(true, beans[i].final_ad_id, beans[i].final_ad_code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                }
                            }
                        }
                    }
                }
            }

        }).loadData(1)
    }

    /**
     * Requests CSJ express feed ads through NativeAdManager and shows the first one in
     * flContainerCsj once it renders.
     */
    private fun loadCsjAd(
        isFinal: Boolean,
        code: String,
        flLayout: ViewGroup,
        flContainer: ViewGroup,
        flLayoutCsj: ViewGroup,
        flContainerCsj: ViewGroup
    ) {
        val nativeAdManager = NativeAdManager()
        nativeAdManager.loadFeedAd(context, code, object : NativeAdManager.NativeAdCallback {
            override fun onAdsLoaded(ads: MutableList<TTNativeExpressAd>) {
                AdStats.recordPlatform("csj")
                flLayoutCsj.visibility = View.VISIBLE
                // Only the first ad in the list is used.
                var ad = ads[0]
                // The listener receives the ad before render is called.
                stateListener?.onExpressAdReady(ad)
                // The interaction and dislike callbacks are attached before render(), so the
                // render result reaches ExpressRenderListener, which places the view.
                bindExpressAd((context as Activity), ad, flContainerCsj)
                ad.render()
            }

            override fun onFail() {
                // Same final and fallback rules as the GDT loader, except that the CSJ outer
                // layout is the one hidden.
                if (isFinal) {
                    stateListener?.onAdUnavailable()
                    flLayoutCsj.visibility = View.GONE
                } else {
                    AdStats.recordRequest()
                    val configData = SPUtils.getInstance().get("ad_express_dialog_new", "")
                    if (!configData.isNullOrEmpty()) {
                        val  beans =AdConfigParser.parse(configData, AdConfig2Data.BusData::class.java).styles
                        beans?.size?.let {
                            for (i in 0 until it) {
                                if (beans!![i].style_id == "36") {
                                    loadAdByPlatform(true, beans[i].final_ad_id, beans[i].final_ad_code, flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds the ad view from one layout for both formats, swapping the image frame and media
     * view, and then lets the SDK bind clicks to it.
     */
    fun renderGdtAd(nativeUnifiedADData: NativeUnifiedADData, flContainer: ViewGroup) {
        val clickableViews: MutableList<View> = ArrayList()
        //判断广告类型
        if (nativeUnifiedADData.adPatternType != 2) {//图片广告
            // Inflated without a parent; it is attached to flContainer below.
            val view = (context as Activity).layoutInflater.inflate(R.layout.layout_gdt_guide_ad, null, false)
            val nativeAdContainer = view.findViewById<NativeAdContainer>(R.id.container)
            val flIv = view.findViewById<FrameLayout>(R.id.fl_iv)
            val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            val media = view.findViewById<MediaView>(R.id.media)
            val ivClose = view.findViewById<ImageView>(R.id.iv_close)
            flIv.visibility = View.VISIBLE
            media.visibility = View.GONE

            //加载图片
            try {
                // Image loading errors are swallowed, so a failed image still leaves the title and
                // label shown.
                val createGlideEngine = GlideEngine.createGlideEngine()
                createGlideEngine.loadBitmap(context, nativeUnifiedADData.imgUrl, ivBg)
            } catch (e: Exception) {
            }
            //绑定文本
            tvTitle.text = nativeUnifiedADData.title
            // App ads get a download label, and all other ads a details label.
            if (nativeUnifiedADData.isAppAd) {
                tvContent.text = "立即下载"
            } else {
                tvContent.text = "查看详情"
            }
            //关闭按钮
            ivClose.setOnClickListener(CloseAdClickListener(nativeUnifiedADData, flContainer))
            // Clearing first keeps exactly one ad view in the container.
            flContainer?.removeAllViews()
            flContainer?.addView(view)
            // The container, background image and label are registered as click targets for the
            // SDK.
            clickableViews.add(flContainer)
            clickableViews.add(ivBg)
            clickableViews.add(tvContent)
            // No layout params are passed, so the SDK lays out the bound views with its own
            // defaults.
            nativeUnifiedADData.bindAdToView(context, nativeAdContainer, null, clickableViews)
        } else {//视频广告
            // The video layout drops the background image from the click targets and shows the
            // media view instead.
            val view = (context as Activity).layoutInflater.inflate(R.layout.layout_gdt_guide_ad, null, false)
            val nativeAdContainer = view.findViewById<NativeAdContainer>(R.id.container)
            val flIv = view.findViewById<FrameLayout>(R.id.fl_iv)
            val media = view.findViewById<MediaView>(R.id.media)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            val ivClose = view.findViewById<ImageView>(R.id.iv_close)
            flIv.visibility = View.GONE
            media.visibility = View.VISIBLE
            //绑定文本
            tvTitle.text = nativeUnifiedADData.title
            if (nativeUnifiedADData.isAppAd) {
                tvContent.text = "立即下载"
            } else {
                tvContent.text = "查看详情"
            }
            //关闭按钮
            ivClose.setOnClickListener(DismissAdClickListener(nativeUnifiedADData, flContainer))
            flContainer?.removeAllViews()
            flContainer?.addView(view)
            clickableViews.add(flContainer)
            clickableViews.add(tvContent)
            nativeUnifiedADData.bindAdToView(context, nativeAdContainer, null, clickableViews)
            // Autoplay starts muted under policy 0; every media event is received and ignored.
            nativeUnifiedADData.bindMediaView(
                media,
                VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0)
                    .build(),
                object : NativeADMediaListener {
                    override fun onVideoInit() {

                    }

                    override fun onVideoLoading() {

                    }

                    override fun onVideoLoaded(p0: Int) {

                    }

                    override fun onVideoError(p0: AdError?) {

                    }

                    override fun onVideoStart() {

                    }

                    override fun onVideoPause() {

                    }

                    override fun onVideoResume() {

                    }

                    override fun onVideoCompleted() {

                    }

                    override fun onVideoStop() {

                    }

                    override fun onVideoClicked() {

                    }

                    override fun onVideoReady() {

                    }

                })
        }
    }


    /**
     * Destroys the ad data, then hides only the inner container; the outer layout's visibility is
     * unchanged.
     */
    class CloseAdClickListener(
        private val unifiedData: NativeUnifiedADData,
        private val flContainer: ViewGroup
    ) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            unifiedData.destroy()
            flContainer.visibility = View.GONE
        }
    }

    /**
     * Binds a CSJ express ad's render and dislike handling to viewGroup; bindDislikeCallback is
     * always called here with isCustomAd false.
     */
    fun bindExpressAd(
        activity: Activity,
        ad: TTNativeExpressAd,
        viewGroup: ViewGroup
    ) {
        ad.setExpressInteractionListener(ExpressRenderListener(viewGroup))
        bindDislikeCallback(activity, ad, viewGroup, false)
    }



    /**
     * Places the rendered express view into the container; clicks and shows are not acted on.
     */
    private class ExpressRenderListener(private val container: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {

        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }

        /**
         * A render failure is only logged, and the container keeps whatever it held before.
         */
        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            Log.e("XXXXXXXXXX", "3333333")
        }

        /**
         * Replaces the container's contents with the rendered view, so only one express ad stays
         * attached.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            Log.e("XXXXXXXXXX", "22222")
            container.removeAllViews()
            container.addView(view)
        }
    }

    /**
     * Attaches the SDK dislike dialog to the ad; a null ad is skipped through ?.
     */
    private fun bindDislikeCallback(
        activity: Activity,
        ad: TTNativeExpressAd?,
        viewGroup: ViewGroup,
        isCustomAd: Boolean
    ) {
        // The callback is attached only for non-custom ads.
        if (!isCustomAd) {
            ad?.setDislikeCallback(activity, object :
                TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {

                }

                // Picking any dislike reason clears the group, while its visibility and the outer
                // layout are left as they are.
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    viewGroup.removeAllViews()
                }

                override fun onCancel() {

                }
            })
        }
    }



    /**
     * Behaves the same as CloseAdClickListener; renderGdtAd attaches it to the video close button.
     */
    class DismissAdClickListener(private val unifiedData: NativeUnifiedADData, private val flContainer:ViewGroup) : View.OnClickListener {

        override fun onClick(v: View?) {
            unifiedData.destroy()
            flContainer.visibility = View.GONE
        }
    }
}
