/*
 * Shows one banner-style ad in a caller-supplied container, choosing among configured ad sources
 * and falling back to a final ad when selection or loading fails. loadAd reads the
 * "short_video_express" config from SPUtils, finds style "33", and walks its ads list against show
 * counters from AdStats, with multipliers that grow between passes. The chosen id and code go to
 * showAdByType, which dispatches to loadCsjAd or loadGdtAd. Those callbacks render into container
 * and, on failure of a non-final request, re-enter showAdByType with the style's final id and
 * isFinal set, so a second failure only hides the container.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.constants.AdPatternType
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import ad.csj.ExpressNativeFeedListLoader
import ad.init.AdConfigParser
import ad.init.AdStats

class BannerAdLoader3(
    val activity: Activity,
    fl_container: ViewGroup
) {
    /**
     * Released in destroyAds if set; the loaders below never assign it.
     */
    var gdtExpressView: NativeExpressADView? = null
    /**
     * Holds the view most recently added to container by either render path.
     */
    var adView: View? = null
    /**
     * The current TTNativeExpressAd, destroyed before a newly loaded one replaces it so only one
     * is held at a time.
     */
    var csjAd: TTNativeExpressAd? = null
    private var stateListener: AdStateListener? = null
    private var showListener: AdIdListener? = null
    val container: ViewGroup
    val sourceName: String = "gdt"
    /**
     * Gate for the selection loop in loadAd; it is cleared as soon as an ad is picked, so a later
     * loadAd call on the same instance skips the loop and requests nothing.
     */
    var enabled: Boolean = true
    /**
     * The three scales multiply each ad's hour, day and max limits; they start at 1, only grow,
     * and last for the life of this instance, so limits loosen across passes and calls.
     */
    private var hourScale = 1
    private var dayScale = 1
    private var maxScale = 1

    /**
     * Wires render callbacks and the dislike callback onto a loaded ad; the caller must call
     * render() afterwards, since the view is only inserted in onRenderSuccess.
     */
    private fun setupCsjAd(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, position: Int) {

            }

            override fun onAdShow(view: View?, position: Int) {

            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {

            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                LogUtils.e("----->", "----------------------------onRenderSuccess")
                // Clears any earlier ad so the container holds at most the freshly rendered view.
                container.removeAllViews()
                if (view != null) {
                    // 先清空广告view原来的父布局，避免添加时出现已有parent的错误。
                    val vp = view.parent
                    if (vp != null) {
                        val parent = vp as ViewGroup
                        parent.removeAllViews()
                    }
                }
                // The cast requires container to sit inside a LinearLayout; any other parent
                // layout type throws ClassCastException here.
                val params = container.layoutParams as LinearLayout.LayoutParams
                params.topMargin = -DensityUtils.dp2px(8f)
                // The ad view receives the container's own params instance, including the negative
                // top margin set just above.
                view?.setLayoutParams(params)
                adView = view
                container.addView(view)
                container.visibility = View.VISIBLE
            }
        })
        setupDislike(activity, ad, container, false)
    }


    /**
     * Only the default dislike style is handled; with customStyle true no callback is set, and
     * setupCsjAd always passes false.
     */
    private fun setupDislike(
        activity: Activity, ad: TTNativeExpressAd,
        viewGroup: ViewGroup, customStyle: Boolean
    ) {
        if (!customStyle) {
            ad.setDislikeCallback(activity, DislikeCallback(viewGroup))
        }
    }

    /**
     * Requests a native express ad for the given code through ExpressNativeFeedListLoader; isFinal
     * tells the error path whether a fallback is still allowed.
     */
    private fun loadCsjAd(isFinal: Boolean, code: String) {
        ExpressNativeFeedListLoader().loadAd(activity, code, object : TTAdNative.NativeExpressAdListener {
                override fun onError(p0: Int, p1: String?) {
                    LogUtils.e("----->", "---------" + p0 + "--------" + p1 + "-------------------onError")
                    // A final request that fails just hides the container, which ends the fallback
                    // chain after at most one retry.
                    if (isFinal) {
                        container.visibility = View.GONE
                    } else {
                        // For a non-final failure the fallback is counted as a new request, then
                        // every style "33" in the stored config triggers showAdByType with its
                        // final id and code and isFinal true.
                        AdStats.recordRequest()
                        val string = SPUtils.getInstance().get("short_video_express", "") as String?
                        if (string != null && string.isNotEmpty()) {
                            val dataBean = AdConfigParser.parse(string, AdConfig2Data.BusData::class.java)
                            val styles = dataBean.styles
                            if (styles != null) {
                                for (index in styles.indices) {
                                    if (styles[index].style_id == "33") {
                                        showAdByType(true,styles[index].final_ad_id, styles[index].final_ad_code)
                                    }
                                }
                            }

                        }
                    }
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    // Frees the previous ad before the field is overwritten; an empty or null list
                    // leaves csjAd destroyed but still referenced.
                    csjAd?.destroy()
                    if (!ads.isNullOrEmpty()) {
                        csjAd = ads[0]
                        LogUtils.e("----->", "----------------------------success")
                        AdStats.recordSuccess("csj")
                        setupCsjAd(activity, ads[0], container)
                        // Rendering is asynchronous; the view appears only when onRenderSuccess
                        // fires.
                        ads[0].render()
                    }
                }
            })
    }

    /**
     * Requests one unified native ad (loadData(1)) for the code; only the first returned item is
     * rendered.
     */
    private fun loadGdtAd(isFinal: Boolean, code: String) = NativeUnifiedAD(activity, code, object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    if (ads.size > 0) {
                        AdStats.recordSuccess("gdt")
                        container.removeAllViews()
                        renderGdtAd(ads[0], container)
                    }
                }

                // Mirrors the error path of loadCsjAd: final requests hide the container,
                // non-final ones retry with the style "33" final ad.
                override fun onNoAD(error: AdError?) {
                    if (isFinal) {
                        container.visibility = View.GONE
                    } else {
                        AdStats.recordRequest()
                        val string = SPUtils.getInstance().get("short_video_express", "") as String?
                        if (string != null && string.isNotEmpty()) {
                            val dataBean = AdConfigParser.parse(string, AdConfig2Data.BusData::class.java)
                            val styles = dataBean.styles
                            if (styles != null) {
                                for (index in styles.indices) {
                                    if (styles[index].style_id == "33") {
                                        showAdByType(true,styles[index].final_ad_id, styles[index].final_ad_code)
                                    }
                                }
                            }

                        }
                    }
                }
            }).loadData(1)

    /**
     * Builds the ad view from layout_gdt_video_ad for both image and video ads, toggling fl_iv and
     * the MediaView by pattern type, then binds the ad so the SDK tracks clicks on the listed
     * views.
     */
    fun renderGdtAd(ad: NativeUnifiedADData, fl_container: ViewGroup) {
        val clickableViews: MutableList<View> = ArrayList()
        // Any pattern other than NATIVE_VIDEO takes the image path.
        if (ad.adPatternType != AdPatternType.NATIVE_VIDEO) {
            // 图片广告
            val adView =
                activity.layoutInflater.inflate(R.layout.layout_gdt_video_ad, null, false)
            val adRootView = adView.findViewById<NativeAdContainer>(R.id.container)
            val fl_iv = adView.findViewById<FrameLayout>(R.id.fl_iv)
            val iv_bg = adView.findViewById<ImageView>(R.id.iv_bg)
            val tv_title = adView.findViewById<TextView>(R.id.tv_title)
            val adMedia = adView.findViewById<MediaView>(R.id.media)
            val iv_close = adView.findViewById<ImageView>(R.id.iv_close)
            fl_iv.visibility = View.VISIBLE
            adMedia.visibility = View.GONE
            GlideEngine.createGlideEngine().loadBitmap(activity, ad.imgUrl, iv_bg)
            tv_title.text = ad.title
            fl_container.removeAllViews()
            val params = fl_container.layoutParams as LinearLayout.LayoutParams
            // Margins here are raw pixels, not dp: 40 for image ads, 20 for video ads.
            params.bottomMargin = 40
            fl_container.setLayoutParams(params)
            fl_container.visibility = View.VISIBLE
            this.adView = adView
            iv_close.setOnClickListener(ImageCloseListener(ad,fl_container))
            fl_container.addView(adView)
            // Adding fl_container makes the whole container clickable, not just the image.
            clickableViews.add(fl_container)
            clickableViews.add(iv_bg)
            // The null argument passes no layout params for the SDK's own overlay views.
            ad.bindAdToView(activity, adRootView, null, clickableViews)
        } else {
            // 视频广告
            val adView =
                activity.layoutInflater.inflate(R.layout.layout_gdt_video_ad, null, false)
            val adRootView = adView.findViewById<NativeAdContainer>(R.id.container)
            val fl_iv = adView.findViewById<FrameLayout>(R.id.fl_iv)
            val adMedia = adView.findViewById<MediaView>(R.id.media)
            val iv_close = adView.findViewById<ImageView>(R.id.iv_close)
            fl_iv.visibility = View.GONE
            adMedia.visibility = View.VISIBLE
            fl_container.removeAllViews()
            val params = fl_container.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = 20
            fl_container.setLayoutParams(params)
            fl_container.visibility = View.VISIBLE
            this.adView = adView
            iv_close.setOnClickListener(VideoCloseListener(ad,fl_container))
            fl_container.addView(adView)
            clickableViews.add(fl_container)
            ad.bindAdToView(activity, adRootView, null, clickableViews)
            // Video ads also get a MediaView bound with sound not muted on autoplay;
            // MediaEventListener ignores every playback event.
            ad.bindMediaView(
                adMedia,
                VideoOption.Builder().setAutoPlayMuted(false)
                    .setAutoPlayPolicy(0).build(),
                MediaEventListener()
            )
        }
    }

    /**
     * Close handler for image ads: destroys the ad data and hides the container while leaving the
     * view attached.
     */
    private class ImageCloseListener(private val ad: NativeUnifiedADData,private val container: ViewGroup):View.OnClickListener{
        override fun onClick(p0: View?) {
            ad.destroy()
            container.visibility = View.GONE
        }

    }
    /**
     * Same behaviour as ImageCloseListener, used for video ads.
     */
    private class VideoCloseListener(private val ad: NativeUnifiedADData,private val container: ViewGroup):View.OnClickListener{
        override fun onClick(p0: View?) {
            ad.destroy()
            container.visibility = View.GONE
        }

    }

    /**
     * Only onSelected acts: choosing a dislike reason removes the ad view and hides the container.
     */
    private class DislikeCallback(private val container: ViewGroup): TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {



        }

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            container.removeAllViews()
            container.visibility = View.GONE

        }

        override fun onCancel() {

        }
    }


    /**
     * Selects an ad for style "33" and requests it. When is_skin is set, selection runs only once
     * skin_current_step reaches 2; otherwise listeners hear onNoAd. Both branches then run
     * identical selection logic on the same config.
     */
    fun loadAd() {
        val isFirstTime =
            SPUtils.getInstance().get("isFirstTime", 0L) as Long
        if (SPUtils.getInstance().get("is_skin", false) as Boolean) {
            if ((SPUtils.getInstance().get("skin_current_step", 0) as Int) >= 2) {
                val string = SPUtils.getInstance().get("short_video_express", "") as String?
                if (string != null && string.isNotEmpty()) {
                    val dataBean =
                        AdConfigParser.parse(string, AdConfig2Data.BusData::class.java)
                    val styles = dataBean.styles
                    // If several styles have id "33", the last one wins; a matching style whose
                    // ads field is null throws on the non-null assertion.
                    var style: AdConfig2Data.Style? = null
                    var ads: ArrayList<AdConfig2Data.Ads>? = null
                    if (styles != null) {
                        for (index in styles.indices) {
                            if (styles[index].style_id == "33") {
                                style = styles[index]
                                ads = styles[index].ads!!
                            }
                        }
                    }
                    // Each while pass scans the ads list once; the 11th pass gives up and shows
                    // the style's final ad, so at most 10 scans run.
                    var forCount = 0
                    while (enabled) {
                        // 轮询超过10次仍未选出广告时，改用兜底广告
                        if (++forCount > 10) {
                            AdStats.recordRequest()
                            showAdByType(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                            return
                        }
                        // ads is still null here when no style "33" was found, in which case the
                        // state listener is told there is no ad.
                        if (ads == null) {
                            stateListener?.onNoAd()
                            return
                        }
                        for (index in ads.indices) {
                            // An ad with status "0" is taken at once, skipping every limit and
                            // interval check.
                            if (ads[index].status == "0") {
                                AdStats.recordRequest()
                                enabled = false
                                showAdByType(false,ads[index].ad_id, ads[index].code)
                                return
                            }
                            AdStats.recordRequest()
                            AdStats.recordAd(ads, index)
                            // Missing limits count as 0, and 0 times any scale stays 0, so such an
                            // ad never passes the count check and the loop eventually reaches the
                            // final ad.
                            val maxLimit = (ads[index].max ?: 0) * maxScale
                            val dayLimit = (ads[index].day ?: 0) * dayScale
                            val hourLimit = (ads[index].hour ?: 0) * hourScale
                            val intervalLimit = ads[index].interval ?: 0
                            val dayShowCount = AdStats.dayCount()
                            val hourShowCount = AdStats.hourCount()
                            val allShowCount = AdStats.totalCount()
                            val lastShowTime = AdStats.lastShownTime()
                            // Counts must be strictly below each scaled limit. Example: hour=2,
                            // hourScale 1 and hourCount 2 fails; if this is the last ad, hourScale
                            // becomes 2 and the next pass allows up to 4.
                            if (dayShowCount < dayLimit && hourShowCount < hourLimit && allShowCount < maxLimit) {
                                // The interval is in seconds: interval 30 needs more than 30000 ms
                                // since the last show, so a show 10 seconds ago fails.
                                if (System.currentTimeMillis() - lastShowTime > intervalLimit * 1000) {
                                    enabled = false
                                    showAdByType(false,ads[index].ad_id, ads[index].code)
                                    return
                                } else if (index == ads.size - 1) {
                                    enabled = false
                                    AdStats.recordRequest()
                                    showAdByType(
                                        true,
                                        style?.final_ad_id ?: "",
                                        style?.final_ad_code ?: ""
                                    )
                                }
                            } else if (index == ads.size - 1) {
                                if (hourShowCount >= hourLimit) hourScale++
                                if (dayShowCount >= dayLimit) dayScale++
                                if (allShowCount >= maxLimit) maxScale++
                            }
                        }
                    }
                } else if (stateListener != null) stateListener!!.onNoAd()
            } else if (stateListener != null) stateListener!!.onNoAd()
        } else {
            // Without is_skin the same selection runs straight away, with no step check.
            val string = SPUtils.getInstance().get("short_video_express", "") as String?
            if (string != null && string.isNotEmpty()) {
                val dataBean =
                    AdConfigParser.parse(string, AdConfig2Data.BusData::class.java)
                val styles = dataBean.styles
                var style: AdConfig2Data.Style? = null
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                if (styles != null) {
                    for (index in styles.indices) {
                        if (styles[index].style_id == "33") {
                            style = styles[index]
                            ads = styles[index].ads!!
                        }
                    }
                }
                var forCount = 0
                while (enabled) {
                    // 轮询超过10次仍未选出广告时，改用兜底广告
                    if (++forCount > 10) {
                        AdStats.recordRequest()
                        showAdByType(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                        return
                    }
                    if (ads == null) {
                        stateListener?.onNoAd()
                        return
                    }
                    for (index in ads.indices) {
                        if (ads[index].status == "0") {
                            AdStats.recordRequest()
                            enabled = false
                            showAdByType(false,ads[index].ad_id, ads[index].code)
                            return
                        }
                        AdStats.recordRequest()
                        AdStats.recordAd(ads, index)
                        val maxLimit = (ads[index].max ?: 0) * maxScale
                        val dayLimit = (ads[index].day ?: 0) * dayScale
                        val hourLimit = (ads[index].hour ?: 0) * hourScale
                        val intervalLimit = ads[index].interval ?: 0
                        val dayShowCount = AdStats.dayCount()
                        val hourShowCount = AdStats.hourCount()
                        val allShowCount = AdStats.totalCount()
                        val lastShowTime =
                            AdStats.lastShownTime()
                        if (dayShowCount < dayLimit && hourShowCount < hourLimit && allShowCount < maxLimit) {
                            if (System.currentTimeMillis() - lastShowTime > intervalLimit * 1000) {
                                enabled = false
                                showAdByType(false,ads[index].ad_id, ads[index].code)
                                return
                            } else if (index == ads.size - 1) {
                                enabled = false
                                AdStats.recordRequest()
                                showAdByType(
                                    true,
                                    style?.final_ad_id ?: "",
                                    style?.final_ad_code ?: ""
                                )
                            }
                        } else if (index == ads.size - 1) {
                            if (hourShowCount >= hourLimit) hourScale++
                            if (dayShowCount >= dayLimit) dayScale++
                            if (allShowCount >= maxLimit) maxScale++
                        }
                    }
                }
            } else if (stateListener != null) stateListener!!.onNoAd()
        }
    }

    /**
     * Reports ad_id to the id listener before dispatching, so it is told even for ids that load
     * nothing. Ids "1" and "2" load ads and assert code is non-null; "3" and "4" only show a
     * toast; any other id does nothing.
     */
    fun showAdByType(isFinal: Boolean,ad_id: String?, code: String?) {
        showListener?.onAdIdSelected(ad_id)
        when (ad_id) {
            "1" -> {
                loadCsjAd(isFinal,code!!)
            }
            "2" -> {
                loadGdtAd(isFinal,code!!)
            }
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
            else -> {
            }
        }
    }



    /**
     * Releases held ads; call it when the host screen is destroyed, as nothing else here destroys
     * them.
     */
    fun destroyAds() {
        csjAd?.destroy()
        gdtExpressView?.destroy()
    }

    fun setOnAdStateListener(listener: AdStateListener) {
        stateListener = listener
    }

    fun setOnAdIdListener(listener: AdIdListener) {
        showListener = listener
    }

    /**
     * Of these three callbacks, this class calls only onNoAd.
     */
    interface AdStateListener {
        fun onNoAd()
        fun onComplete()
        fun onRetry()
    }

    /**
     * Receives each id passed to showAdByType, including fallback ids.
     */
    fun interface AdIdListener {
        fun onAdIdSelected(ad_id: String?)
    }

    /**
     * Passed to bindMediaView for video ads; every playback callback is empty.
     */
    private class MediaEventListener: NativeADMediaListener{
        override fun onVideoInit() {

        }

        override fun onVideoLoading() {

        }

        override fun onVideoReady() {

        }

        override fun onVideoLoaded(p0: Int) {

        }

        override fun onVideoStart() {

        }

        override fun onVideoPause() {

        }

        override fun onVideoResume() {

        }

        override fun onVideoCompleted() {

        }

        override fun onVideoClicked() {

        }

        override fun onVideoError(p0: AdError?) {

        }

        override fun onVideoStop() {

        }
    }

    /**
     * Stores the constructor's container so every loader and callback draws into the same view
     * group.
     */
    init {
        this.container = fl_container
    }
}
