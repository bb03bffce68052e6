/*
 * Loads one native dialog ad, choosing the slot from a JSON config kept in SPUtils, and renders
 * the result into caller-supplied containers. showExpressAd picks the entry under style_id "5": it
 * takes the first entry whose status is "0", or the first whose hour, day and total limits and
 * interval gap allow another show, and otherwise falls back to the style's final ad. loadAd passes
 * the chosen ad_id and code to loadGdtAd or loadCsjAd. If a non-final load fails, the style's
 * final ad is requested once. The canRequest flag and the three limit multipliers carry state
 * between these steps and across calls on one instance.
 */
package com.zaltavia.module_ad.manager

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
import com.qq.e.comm.constants.AdPatternType
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import ad.csj.NativeAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import app.ads.provider.AdStore

/**
 * The context is cast to Activity for inflating layouts and loading both ad types, so it must be
 * an Activity or those calls throw ClassCastException.
 */
class DialogNativeExpressManager(val context: Context) {
    var adLoader: AdStore = AdStore()
    /**
     * Receives load, failure and render results; each call uses ?., so with no listener set the
     * results are dropped.
     */
    private var stateListener: ExpressAdListener? = null
    /**
     * Told the ad_id that loadAd is about to try, including a null ad_id and a final ad.
     */
    private var adIdListener: AdIdListener? = null
    /**
     * Starts true. It is set false as soon as a slot is chosen, and nothing in this class sets it
     * back to true. So on the same instance, a later showExpressAd skips both selection loops and
     * loads nothing.
     */
    private var canRequest = true
    /**
     * Inflates layout_gdt_ad and fills it in one of two ways, then replaces whatever flView held.
     * Image ads load imgUrl into iv_bg and hide the media view. NATIVE_VIDEO ads hide the image
     * frame and bind a muted autoplay video to the MediaView. Both ways set the title, choose the
     * action label from isAppAd, and start the blinking border.
     */
    fun renderGdtAd(ad: NativeUnifiedADData, flView: ViewGroup) {
        val clickableViews: MutableList<View> = ArrayList()
        // Every pattern other than NATIVE_VIDEO, including single-image and multi-image types,
        // takes the image branch.
        if (ad.adPatternType != AdPatternType.NATIVE_VIDEO) {
            val view = (context as Activity).layoutInflater.inflate(R.layout.layout_gdt_ad, null, false)
            val container = view.findViewById<NativeAdContainer>(R.id.container)
            val flIv = view.findViewById<FrameLayout>(R.id.fl_iv)
            val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            val mediaView = view.findViewById<MediaView>(R.id.media)
            var ivClose = view.findViewById<ImageView>(R.id.iv_close)
            val iv_border1 = view.findViewById<ImageView>(R.id.iv_border1)
            val iv_border2 = view.findViewById<ImageView>(R.id.iv_border2)
            // Starts the 500 ms alternation between the two border images. It only begins if the
            // inflated layout has iv_border1 visible and iv_border2 gone.
            animateToSecondImage(iv_border1, iv_border2)
            flIv.visibility = View.VISIBLE
            mediaView.visibility = View.GONE
            val loader = GlideEngine.createGlideEngine()
            loader.loadBitmap(context, ad.imgUrl, ivBg)
            tvTitle.text = ad.title
            // App ads get a download label; every other ad gets a view-details label.
            if (ad.isAppAd) {
                tvContent.text = "立即下载"
            } else {
                tvContent.text = "查看详情"
            }
            // Tapping the close icon destroys the ad and hides flView, so the same container shows
            // nothing until it is made visible again.
            val closeListener = GdtImageCloseListener(ad, flView)
            ivClose.setOnClickListener(closeListener)
            //移除之前的广告
            flView.removeAllViews()
            flView.addView(view)
            // Clicks on these views count as ad clicks. The whole flView is included, so a tap
            // anywhere in the container, other than on the close icon with its own listener, is
            // passed to the ad.
            clickableViews.add(flView)
            clickableViews.add(ivBg)
            clickableViews.add(tvContent)
            // Binding goes through the NativeAdContainer from the inflated layout, so the layout
            // must keep R.id.container as the ad's root container.
            ad.bindAdToView(context, container, null, clickableViews)
        } else {
            val view = (context as Activity).layoutInflater.inflate(R.layout.layout_gdt_ad, null, false)
            val container = view.findViewById<NativeAdContainer>(R.id.container)
            val flIv = view.findViewById<FrameLayout>(R.id.fl_iv)
            val mediaView = view.findViewById<MediaView>(R.id.media)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            var ivClose = view.findViewById<ImageView>(R.id.iv_close)
            val iv_border1 = view.findViewById<ImageView>(R.id.iv_border1)
            val iv_border2 = view.findViewById<ImageView>(R.id.iv_border2)
            animateToSecondImage(iv_border1, iv_border2)
            // The video branch reverses the visibility of the image frame and the MediaView and
            // loads no cover image. Only flView and the action label are registered as clickable,
            // because the video view handles its own clicks through bindMediaView.
            flIv.visibility = View.GONE
            mediaView.visibility = View.VISIBLE
            tvTitle.text = ad.title
            if (ad.isAppAd) {
                tvContent.text = "立即下载"
            } else {
                tvContent.text = "查看详情"
            }
            val closeListener = GdtVideoCloseListener(ad, flView)
            ivClose.setOnClickListener(closeListener)
            Log.e("XXXXXX", ad.title)
            Log.e("XXXXXX", ad.desc)
            //移除之前的广告
            flView.removeAllViews()
            flView.addView(view)
            clickableViews.add(flView)
            clickableViews.add(tvContent)
            ad.bindAdToView(context, container, null, clickableViews)
            // The video plays muted on its own. The media listener ignores every event, so video
            // errors do not reach stateListener.
            ad.bindMediaView(mediaView, VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), object : NativeADMediaListener {
                override fun onVideoInit() {}
                override fun onVideoLoading() {}
                override fun onVideoReady() {}
                override fun onVideoLoaded(i: Int) {}
                override fun onVideoStart() {}
                override fun onVideoPause() {}
                override fun onVideoResume() {}
                override fun onVideoCompleted() {}
                override fun onVideoStop() {}
                override fun onVideoClicked() {}
                override fun onVideoError(adError: AdError?) {}
            })
        }
    }

    /**
     * Used for image ads. It calls destroy() before clearing the views, so the ad object must not
     * be reused after a close.
     */
    class GdtImageCloseListener(private val ad: NativeUnifiedADData, private val flView: ViewGroup) : View.OnClickListener {
        override fun onClick(view: View) {
            ad.destroy()
            flView.removeAllViews()
            flView.visibility = View.GONE
        }

    }

    /**
     * Behaves exactly like GdtImageCloseListener; the video branch uses it for its close icon.
     */
    class GdtVideoCloseListener(private val ad: NativeUnifiedADData, private val flView: ViewGroup) : View.OnClickListener {
        override fun onClick(view: View) {
            ad.destroy()
            flView.removeAllViews()
            flView.visibility = View.GONE
        }

    }

    /**
     * Scale the hour, day and total limits read from the config. Each rises by 1 when the last ad
     * entry is over that limit. For example, with hour 3 and hourShowCount 3 the entry is skipped
     * and hourMultiplier becomes 2, so the next pass allows 6. They are never reset, so the limits
     * keep growing for the life of the instance.
     */
    private var hourMultiplier: Int = 1;
    private var dayMultiplier: Int = 1;
    private var maxMultiplier: Int = 1;
    /**
     * Needs a saved "ad_express_dialog_new" config. With is_skin set, it also needs
     * skin_current_step of at least 2; otherwise it reports onAdFailed and hides flView and
     * fl_csj. Both paths then run the same selection. flView and flGdtView are passed on to the
     * loaders, but a loaded ad of the second kind is rendered into flView, and one of the first
     * kind is shown in fl_csj with its view placed in fl_csj_csj.
     */
    fun showExpressAd(flView: ViewGroup, flGdtView: ViewGroup, fl_csj: ViewGroup, fl_csj_csj: ViewGroup) {

        val firstTime = SPUtils.getInstance().get("isFirstTime", 0L)


        val isForce = SPUtils.getInstance().get("is_skin", false)
        if (isForce) {
            val skin_current_step = SPUtils.getInstance().get("skin_current_step", 0)
            // In skin mode, ads are requested only from step 2 onward; earlier steps count as a
            // failure.
            if (skin_current_step >= 2) {
                val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
                if (!adConfig.isNullOrEmpty()){
                    // Scans every style and keeps the last one with style_id "5". Its ads list is
                    // what the loop below walks.
                    val bus = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
                    var style: AdConfig2Data.Style? = null
                    var ads: ArrayList<AdConfig2Data.Ads>? = null
                    if (bus.styles != null){
                        for (i in bus.styles!!.indices){
                            val s = bus.styles!![i]
                            if (s.style_id == "5"){
                                style = bus.styles!![i]
                                ads = bus.styles!![i].ads!!
                            }
                        }
                    }
                    var retry = 0
                    // Each pass walks the ads list in order and returns once it starts a load. A
                    // pass that starts nothing repeats, and the multipliers raised at the last
                    // entry loosen the limits. On the 11th pass the style's final ad is loaded
                    // instead.
                    while (canRequest){
                        retry += 1
                        if (retry > 10){
                            AdStats.recordRequest()
                            loadAd(true,style?.final_ad_id,style?.final_ad_code, flView, flGdtView, fl_csj, fl_csj_csj)
                            return
                        } else {
                            for (i in ads!!.indices){
                                // A status of "0" skips every limit check and loads that entry at
                                // once.
                                if (ads[i].status == "0"){
                                    AdStats.recordRequest()
                                    canRequest = false
                                    loadAd(false,ads[i].ad_id,ads[i].code, flView, flGdtView, fl_csj, fl_csj_csj)
                                    return
                                } else {
                                    AdStats.recordRequest()
                                    // recordRequest and recordShow are called for each entry that
                                    // is checked, before its limits are tested, so the counts read
                                    // just below already include this call.
                                    AdStats.recordShow(ads, i)
                                    var mix_max = ads[i].max
                                    // A missing max, day or hour becomes 0, and 0 times any
                                    // multiplier is 0. A count of 0 meets a limit of 0, so such an
                                    // entry is always skipped.
                                    var max = (mix_max ?: 0) * maxMultiplier
                                    var mix_day = ads[i].day
                                    var day = (mix_day ?: 0) * dayMultiplier
                                    var mix_hour = ads[i].hour
                                    var hour = (mix_hour ?: 0) * hourMultiplier
                                    var mix_interval = ads[i].interval
                                    var interval = mix_interval ?: 0
                                    val showHourCount = AdStats.hourShowCount()
                                    val showDayCount = AdStats.dayShowCount()
                                    val showMax = AdStats.totalShowCount()
                                    val lastShowTime = AdStats.lastShowTime()
                                    // Any one limit being reached skips the entry. Only the limits
                                    // reached on the last entry raise their multipliers, so one
                                    // pass raises each multiplier by at most 1.
                                    if (showHourCount>=hour || showDayCount>=day || showMax>=max){
                                        if (i == ads.size-1){
                                            if (showHourCount>=hour){
                                                hourMultiplier += 1
                                            }
                                            if (showDayCount>=day){
                                                dayMultiplier += 1
                                            }
                                            if (showMax>=max){
                                                maxMultiplier += 1
                                            }
                                        }
                                        continue
                                    } else{
                                        val currentTime = System.currentTimeMillis()
                                        // interval is in seconds and the clock is in milliseconds.
                                        // For example, interval 30 needs more than 30000 ms since
                                        // lastShowTime; with 20000 ms elapsed the entry is passed
                                        // over.
                                        if (currentTime - lastShowTime > interval*1000){
                                            canRequest = false
                                            loadAd(false,ads[i].ad_id,ads[i].code, flView, flGdtView, fl_csj, fl_csj_csj)
                                            return
                                        } else{
                                            // When the last entry is inside its limits but too
                                            // soon after the last show, the final ad is loaded.
                                            // canRequest is set false and the for loop ends here,
                                            // so the while loop stops without a return.
                                            if (i == ads.size-1){
                                                canRequest = false
                                                AdStats.recordRequest()
                                                loadAd(true,style?.final_ad_id,style?.final_ad_code, flView, flGdtView, fl_csj, fl_csj_csj)
                                            } else {
                                                continue
                                            }

                                        }
                                    }
                                    continue
                                }
                            }
                        }
                    }
                } else{
                        // The config is empty, so the dialog counts as failed and both containers
                        // are hidden.
                        stateListener?.onAdFailed()
                        flView.visibility = View.GONE
                        fl_csj.visibility = View.GONE
                }
            } else{
                stateListener?.onAdFailed()
                flView.visibility = View.GONE
                fl_csj.visibility = View.GONE
            }
        } else{
            // Without skin mode, the same selection runs with no step check; the two branches must
            // be kept in step when either one changes.
            val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
            if (!adConfig.isNullOrEmpty()){
                val bus = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
                var style: AdConfig2Data.Style? = null
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                if (bus.styles != null){
                    for (i in bus.styles!!.indices){
                        val s = bus.styles!![i]
                        if (s.style_id == "5"){
                            style = bus.styles!![i]
                            ads = bus.styles!![i].ads!!
                        }
                    }
                }
                var retry = 0
                while (canRequest){
                    retry += 1
                    if (retry > 10){
                        AdStats.recordRequest()
                        loadAd(true,style?.final_ad_id,style?.final_ad_code, flView, flGdtView, fl_csj, fl_csj_csj)
                        return
                    } else {
                        for (i in ads!!.indices){
                            if (ads[i].status == "0"){
                                AdStats.recordRequest()
                                canRequest = false
                                loadAd(false,ads[i].ad_id,ads[i].code, flView, flGdtView, fl_csj, fl_csj_csj)
                                return
                            } else {
                                AdStats.recordRequest()
                                AdStats.recordShow(ads, i)
                                var mix_max = ads[i].max
                                var max = (mix_max ?: 0) * maxMultiplier
                                var mix_day = ads[i].day
                                var day = (mix_day ?: 0) * dayMultiplier
                                var mix_hour = ads[i].hour
                                var hour = (mix_hour ?: 0) * hourMultiplier
                                var mix_interval = ads[i].interval
                                var interval = mix_interval ?: 0
                                val showHourCount = AdStats.hourShowCount()
                                val showDayCount = AdStats.dayShowCount()
                                val showMax = AdStats.totalShowCount()
                                val lastShowTime = AdStats.lastShowTime()
                                if (showHourCount>=hour || showDayCount>=day || showMax>=max){
                                    if (i == ads.size-1){
                                        if (showHourCount>=hour){
                                            hourMultiplier += 1
                                        }
                                        if (showDayCount>=day){
                                            dayMultiplier += 1
                                        }
                                        if (showMax>=max){
                                            maxMultiplier += 1
                                        }
                                    }
                                    continue
                                } else{
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - lastShowTime > interval*1000){
                                        canRequest = false
                                        loadAd(false,ads[i].ad_id,ads[i].code, flView, flGdtView, fl_csj, fl_csj_csj)
                                        return
                                    } else{
                                        if (i == ads.size-1){
                                            canRequest = false
                                            AdStats.recordRequest()
                                            loadAd(true,style?.final_ad_id,style?.final_ad_code, flView, flGdtView, fl_csj, fl_csj_csj)
                                        } else {
                                            continue
                                        }

                                    }
                                }
                                continue
                            }
                        }
                    }
                }
            } else{
                stateListener?.onAdFailed()
                flView.visibility = View.GONE
                fl_csj.visibility = View.GONE
            }
        }
    }

    /**
     * Reports the ad_id first, then dispatches: "1" to loadCsjAd and "2" to loadGdtAd, where code
     * must be non-null or !! throws. "3" and "4" only show a toast. Any other value, including
     * null, does nothing and calls no stateListener callback.
     */
    fun loadAd(isFinalAd: Boolean, ad_id: String?, code: String?, flView: ViewGroup, flGdtView: ViewGroup, fl_csj: ViewGroup, fl_csj_csj: ViewGroup) {
        adIdListener?.onAdIdSelected(ad_id)
        when (ad_id) {
            "1" -> {
                loadCsjAd(isFinalAd, code!!, flView, flGdtView, fl_csj, fl_csj_csj)
            }
            "2" -> {
                loadGdtAd(isFinalAd, code!!, flView, flGdtView, fl_csj, fl_csj_csj)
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
     * Requests one ad with code as the slot. The result arrives in the listener, which renders the
     * first ad into flView or, on failure, falls back.
     */
    private fun loadGdtAd(isFinalAd: Boolean, code: String, flView: ViewGroup, flGdtView: ViewGroup, fl_csj: ViewGroup, fl_csj_csj: ViewGroup) {
        val nativeUnifiedAD = NativeUnifiedAD((context as Activity), code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                // Only the first ad is used. An empty list would throw at ads[0] before the elvis
                // check is reached.
                val ad = ads[0] ?: return
                AdStats.reportAdSource("gdt")  //广点通
                flView.visibility = View.VISIBLE
                stateListener?.onGdtLoaded()
                renderGdtAd(ad, flView)

            }

            override fun onNoAD(adError: AdError?) {
                Log.e("XXXXXXXXXX", adError?.errorMsg.toString())
                Log.e("XXXXXXXXXX", adError?.errorCode.toString())
                // If the final ad also fails, the failure is reported and nothing more is
                // requested. This ends the chain of one normal try followed by one final try.
                if (isFinalAd) {
                    //兜底广告也失败，不再请求
                    stateListener?.onAdFailed()
                    flView.visibility = View.GONE

                } else{
                    // The config is parsed again rather than reusing the style from showExpressAd.
                    // The final ad is loaded once for each style with style_id "5"; an empty
                    // config does nothing and reports no failure.
                    AdStats.recordRequest()
                    val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
                    if (!adConfig.isNullOrEmpty()){
                        val bean = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
                        var style: AdConfig2Data.Style? = null
                        if (bean.styles != null){
                            for (i in bean.styles!!.indices) {
                                val element = bean.styles!![i]
                                if (element.style_id == "5"){
                                    style = bean.styles!![i]
                                    loadAd(true,style?.final_ad_id,style?.final_ad_code, flView, flGdtView, fl_csj, fl_csj_csj)
                                }
                            }
                        }
                    }
                }
            }
        })
        // Asks for a single ad, which matches the ads[0] use above.
        nativeUnifiedAD.loadData(1)
    }

    /**
     * Loads a TTNativeExpressAd through NativeAdManager. On success, fl_csj is shown and the first
     * ad is rendered into fl_csj_csj. On failure, it follows the same final-ad fallback as
     * loadGdtAd.
     */
    private fun loadCsjAd(isFinalAd: Boolean, code: String, flView: ViewGroup, flGdtView: ViewGroup, fl_csj: ViewGroup, fl_csj_csj: ViewGroup) {
        val nativeAdManager = NativeAdManager()
        nativeAdManager.loadFeedAd(context, code, object : NativeAdManager.NativeAdCallback {
            override fun onAdsLoaded(ads: MutableList<TTNativeExpressAd>) {
                AdStats.reportAdSource("csj") //穿山甲
                fl_csj.visibility = View.VISIBLE
                val ttNativeExpressAd = ads[0]
                stateListener?.onCsjLoaded(ttNativeExpressAd)
                // Listeners are attached before render() so the render result reaches
                // ExpressAdListener2, which inserts the ad's view into fl_csj_csj. onCsjLoaded is
                // called before rendering, when the view is not placed yet.
                bindCsjAd(context as Activity, ttNativeExpressAd, fl_csj_csj)
                ttNativeExpressAd.render()
            }

            // If the final ad fails, only fl_csj is hidden. A non-final failure re-parses the
            // config and loads the style's final ad.
            override fun onFail() {
                if (isFinalAd) {
                    //兜底广告也失败，不再请求
                    stateListener?.onAdFailed()
                    fl_csj.visibility = View.GONE
                } else{
                    AdStats.recordRequest()
                    val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
                    if (!adConfig.isNullOrEmpty()){
                        val bean = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
                        var style: AdConfig2Data.Style? = null
                        if (bean.styles != null){
                            for (i in bean.styles!!.indices) {
                                val element = bean.styles!![i]
                                if (element.style_id == "5"){
                                    style = bean.styles!![i]
                                    loadAd(true,style?.final_ad_id,style?.final_ad_code, flView, flGdtView, fl_csj, fl_csj_csj)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Attaches the interaction and dislike callbacks for an ad before it is rendered; both act on
     * the same flView.
     */
    fun bindCsjAd(activity: Activity, ad: TTNativeExpressAd, flView: ViewGroup) {
        ad.setExpressInteractionListener(ExpressAdListener2(flView))
        attachDislikeCallback(activity, ad, flView, false)
    }

    /**
     * Acts only on a successful render, replacing flView's children with the rendered view.
     * Clicks, shows and render failures change nothing, so after a render failure the container
     * stays visible but empty.
     */
    class ExpressAdListener2(private val flView: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {

        }

        override fun onAdShow(view: View?, type: Int) {

        }

        override fun onRenderFail(view: View?, message: String?, code: Int) {
            Log.e("XXXXXXXXXX", "3333333")
        }

        override fun onRenderSuccess(view: View?, v: Float, v1: Float) {
            Log.e("XXXXXXXXXX", "22222")
            flView.removeAllViews()
            flView.addView(view)
        }
    }


    /**
     * With isCustomStyle true, no dislike callback is set; bindCsjAd always passes false.
     */
    private fun attachDislikeCallback(activity: Activity?, ad: TTNativeExpressAd?, flLayout: ViewGroup, isCustomStyle: Boolean) {
        if (!isCustomStyle) {
            ad?.setDislikeCallback(activity, DislikeListener(flLayout))
        }
    }

    /**
     * Choosing a dislike reason empties the layout but leaves its visibility as it was.
     */
    class DislikeListener(private val flLayout: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            flLayout.removeAllViews()
        }

        override fun onCancel() {
        }

        override fun onShow() {
        }

    }

    /**
     * 设置广告加载状态回调
     */
    fun setStateListener(stateListener: ExpressAdListener) {
        this.stateListener = stateListener
    }

    /**
     * Together with animateToFirstImage, swaps the two border images every 500 ms, and each call
     * schedules the other. The chain keeps going only while each view has the visibility it
     * expects; any other state stops it.
     */
    private fun animateToSecondImage(iv_border1: ImageView, iv_border2: ImageView) {
        if (iv_border1.visibility == View.VISIBLE && iv_border2.visibility == View.GONE) {
            iv_border1.postDelayed(object : Runnable {
                override fun run() {
                    iv_border1.visibility = View.GONE
                    iv_border2.visibility = View.VISIBLE
                    animateToFirstImage(iv_border1, iv_border2)
                }
            }, 500)
        }
    }

    private fun animateToFirstImage(iv_border1: ImageView, iv_border2: ImageView) {
        if (iv_border1.visibility == View.GONE && iv_border2.visibility == View.VISIBLE) {
            iv_border1.postDelayed(object : Runnable {
                override fun run() {
                    iv_border1.visibility = View.VISIBLE
                    iv_border2.visibility = View.GONE
                    animateToSecondImage(iv_border1, iv_border2)
                }
            }, 500)
        }
    }

    /**
     * onCsjLoaded carries the loaded ad. onGdtLoaded fires just before that kind of ad is
     * rendered. onAdFailed covers a missing config, the skin-step gate and a failed final ad.
     */
    interface ExpressAdListener {
        fun onCsjLoaded(ad: TTNativeExpressAd?)
        fun onGdtLoaded()
        fun onAdFailed()
    }

    /**
     * 监听选择的广告 ID
     */
    interface AdIdListener {
        /**
         * The value is the raw ad_id from the config and may be null.
         */
        fun onAdIdSelected(ad_id: String?)
    }

    /**
     * 设置选择的广告 ID 回调
     */
    fun setAdIdListener(adIdListener: AdIdListener) {
        this.adIdListener = adIdListener
    }
}
