/*
 * Picks and shows one native ad from a JSON config stored in SPUtils under
 * "ad_express_dialog_new". loadNativeAd takes the style whose style_id is "5" and walks its ad
 * list, checking each ad's status and its hourly, daily, total and interval limits against counts
 * from AdStats. The chosen ad_id and code go to loadAdByType, which sends them to loadCsjAd or
 * loadGdtAd. When a normal ad fails, the loader tries that style's final_ad_id/final_ad_code once
 * with isReadyAd true; when that fallback also fails, it reports onAdFailed and hides its layout.
 * Results reach callers through AdStateListener, and the nested listener classes fill, clear or
 * hide the containers.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.HandlerCompat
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
import ad.csj.NativeAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import app.ads.provider.AdStore

/**
 * The context must be an Activity, because loadCsjAd, loadGdtAd and renderGdtAd cast it to one and
 * would throw ClassCastException otherwise.
 */
class AnswerNativeExpressManager(private val context: Context) {
    private var adIdListener: AdIdListener? = null

    fun setAdIdListener(listener: AdIdListener) {
        this.adIdListener = listener
    }

    /**
     * loadAdByType calls this before every dispatch, including fallback loads and ids that load
     * nothing.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    private var adCache = AdStore()

    private var stateListener: AdStateListener? = null

    /**
     * The csj loader calls onCsjAdLoaded and the gdt loader calls onAdLoaded; onAdFailed fires
     * when the skin gate blocks the slot, when the config is empty, or when a fallback ad fails.
     */
    interface AdStateListener {
        fun onCsjAdLoaded(data: TTNativeExpressAd?)
        fun onAdLoaded()
        fun onAdFailed()
    }

    fun setStateListener(listener: AdStateListener) {
        this.stateListener = listener
    }

    fun getContext(): Context {
        return context
    }

    fun getAdCache(): AdStore {
        return adCache
    }

    fun setAdCache(adCache: AdStore) {
        this.adCache = adCache
    }

    /**
     * loadAdByType calls this with isReadyAd false, so in practice the dislike callback is
     * attached whenever data is non-null.
     */
    private fun bindDislikeCallback(
        adContext: Activity,
        data: TTNativeExpressAd?,
        fl_container: ViewGroup,
        isReadyAd: Boolean
    ) {
        if (!isReadyAd && data != null) {
            data.setDislikeCallback(adContext, DislikeListener(fl_container))
        }
    }

    fun loadNativeAd(
        fl_layout: ViewGroup,
        fl_container: ViewGroup,
        fl_layout_csj: ViewGroup,
        fl_container_csj: ViewGroup
    ) {
        // 检查广告展示条件
        val firstTime = (SPUtils.getInstance().get("isFirstTime", 0L) as? Number)?.toLong() ?: 0L
        // While is_skin is set, the slot stays empty until skin_current_step reaches 2; below
        // that, both layouts are hidden and onAdFailed fires.
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (isSkin) {
            val skinStep = (SPUtils.getInstance().get("skin_current_step", 0) as Number).toInt()
            if (skinStep < 2) {
                stateListener?.onAdFailed()
                fl_layout.visibility = View.GONE
                fl_layout_csj.visibility = View.GONE
                return
            }
        }

        // An empty or missing config means no ad: the else branch at the end reports failure.
        val configData = SPUtils.getInstance().get("ad_express_dialog_new", "") as? String ?: ""
        if (configData.isNotEmpty()) {
            val data = AdConfigParser.parse(configData, AdConfig2Data.BusData::class.java)
            var final_ad_id: String? = null
            var final_ad_code: String? = null
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // If several styles have style_id "5", the last one wins; a matching style with null
            // ads throws NullPointerException here.
            data.styles?.forEach {
                if (it.style_id == "5") {
                    final_ad_id = it.final_ad_id
                    final_ad_code = it.final_ad_code
                    ads = it.ads ?: throw NullPointerException()
                }
            }

            // 最大尝试次数，防止无限循环
            shouldLoop = true
            // Each pass of the while loop rescans the ads from the first one. If ten passes pick
            // nothing, the eleventh pass loads the style's final ad instead. With an empty ads
            // list, no weight ever changes, so this fallback is always what happens.
            var loopCount = 0
            val maxLoops = 10
            while (shouldLoop) {
                loopCount++
                if (loopCount > maxLoops) {
                    // 超过最大循环次数，使用兜底广告
                    AdStats.recordRequest()
                    loadAdByType(
                        true,
                        final_ad_id,
                        final_ad_code,
                        fl_layout,
                        fl_container,
                        fl_layout_csj,
                        fl_container_csj
                    )
                    return
                }

                // If no style had style_id "5", ads is still null here and this throws.
                val ads_ = ads ?: throw NullPointerException()
                for (i in 0 until ads_.size) {
                    // An ad with status "0" is loaded at once, with no limit or interval check, so
                    // the first such ad in list order always wins.
                    if (ads_[i].status == "0") {
                        AdStats.recordRequest()
                        shouldLoop = false
                        loadAdByType(
                            false,
                            ads_[i].ad_id,
                            ads_[i].code,
                            fl_layout,
                            fl_container,
                            fl_layout_csj,
                            fl_container_csj
                        )
                        return
                    }

                    AdStats.recordRequest()
                    // Only ads that got past the status check reach this call, and it runs before
                    // any count is read for this ad.
                    AdStats.markShown(ads_, i)

                    // Each limit is the configured value times its weight. A missing max, day or
                    // hour gives a limit of 0, which fails the count check for any non-negative
                    // count, so that ad is skipped.
                    val maxLimit = (ads_[i].max ?: 0) * maxWeight
                    val dayLimit = (ads_[i].day ?: 0) * dayWeight
                    val hourLimit = (ads_[i].hour ?: 0) * hourWeight
                    val intervalLimit = ads_[i].interval ?: 0

                    val hourCount = AdStats.getHourCount()
                    val dayCount = AdStats.getDayCount()
                    val maxCount = AdStats.getMaxCount()
                    val lastShowTime = AdStats.getLastShownTime()

                    if (hourCount < hourLimit && dayCount < dayLimit && maxCount < maxLimit) {
                        // interval is in seconds. For example, interval 30 needs more than 30000
                        // ms since AdStats.getLastShownTime(); otherwise the scan moves on to the
                        // next ad.
                        if (System.currentTimeMillis() - lastShowTime > intervalLimit * 1000) {
                            shouldLoop = false
                            loadAdByType(
                                false,
                                ads_[i].ad_id,
                                ads_[i].code,
                                fl_layout,
                                fl_container,
                                fl_layout_csj,
                                fl_container_csj
                            )
                            return
                        }
                        // If the last ad is within its limits but its interval has not passed, the
                        // final ad is loaded. An earlier ad in the same state is just passed over.
                        // The for loop ends here and the while loop exits because shouldLoop is
                        // false.
                        if (i == ads_.size - 1) {
                            shouldLoop = false
                            AdStats.recordRequest()
                            loadAdByType(
                                true,
                                final_ad_id,
                                final_ad_code,
                                fl_layout,
                                fl_container,
                                fl_layout_csj,
                                fl_container_csj
                            )
                        }
                    } else if (i == ads_.size - 1) {
                        // 最后一个广告也超限时，放宽对应的次数限制后再试一轮
                        if (hourCount >= hourLimit) {
                            // Only the limits that blocked the last ad are raised. For example,
                            // with hour = 3, hourWeight 1 and hourCount 3, hourWeight becomes 2,
                            // so the next pass allows up to 6. Nothing resets the weights, so
                            // later calls on this instance keep the raised limits.
                            hourWeight++
                        }
                        if (dayCount >= dayLimit) {
                            dayWeight++
                        }
                        if (maxCount >= maxLimit) {
                            maxWeight++
                        }
                    }
                }
            }
        } else {
            // With no config there is no fallback ad either, so both layouts are hidden.
            stateListener?.onAdFailed()
            fl_layout.visibility = View.GONE
            fl_layout_csj.visibility = View.GONE
        }
    }

    fun loadAdByType(
        isReadyAd: Boolean,
        adId: String?,
        adCode: String?,
        flLayout: ViewGroup,
        flContainer: ViewGroup,
        flLayoutCsj: ViewGroup,
        flContainerCsj: ViewGroup,
    ) {
        // The listener hears the id before the check on it, so even unknown ids are reported.
        adIdListener?.onAdIdSelected(adId)
        // An id other than "1" or "2" loads nothing and calls no state listener, so the layouts
        // keep their current visibility.
        when (adId) {
            "1" -> {
                // A null code for a known id throws here instead of reporting failure.
                loadCsjAd(isReadyAd, adCode ?: throw NullPointerException(), flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }
            "2" -> {
                loadGdtAd(isReadyAd, adCode ?: throw NullPointerException(), flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    private fun loadCsjAd(
        isReadyAd: Boolean,
        adCode: String,
        fl_layout: ViewGroup,
        fl_container: ViewGroup,
        fl_layout_csj: ViewGroup,
        fl_container_csj: ViewGroup
    ) {
        val mTTAdNative = NativeAdManager()
        // A new NativeAdManager is made for every load; nothing keeps it after the callback.
        mTTAdNative.loadAdWithCallback(context, adCode, object : NativeAdManager.NativeAdCallback {
            override fun onAdsLoaded(ads: MutableList<TTNativeExpressAd>) {
                AdStats.recordSuccess("csj")
                fl_layout_csj.visibility = View.VISIBLE
                // Only the first ad in the list is used. It is shown in fl_container_csj after
                // rendering, not directly.
                val ttAdData = ads[0]
                stateListener?.onCsjAdLoaded(ttAdData)
                // The interaction listener is set before render(), because onRenderSuccess is what
                // puts the rendered view into fl_container_csj.
                bindExpressAd(context as Activity, ttAdData, fl_container_csj)
                ttAdData.render()
            }

            override fun onFail() {
                // A failed normal ad reparses the stored config and loads each style "5" final ad
                // with isReadyAd true. Because that load passes true, a second failure goes to the
                // else branch, so the chain stops after one fallback.
                if (!isReadyAd) {
                    AdStats.recordRequest()
                    val json = SPUtils.getInstance().get("ad_express_dialog_new", "") as? String ?: ""
                    if (json.isNotEmpty()) {
                        val data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
                        data.styles?.forEach {
                            if (it.style_id == "5") {
                                loadAdByType(
                                    true,
                                    it.final_ad_id,
                                    it.final_ad_code,
                                    fl_layout,
                                    fl_container,
                                    fl_layout_csj,
                                    fl_container_csj
                                )
                            }
                        }
                    }
                } else {
                    stateListener?.onAdFailed()
                    // Only the csj layout is hidden; fl_layout keeps its current visibility.
                    fl_layout_csj.visibility = View.GONE
                }
            }
        })
    }

    private fun loadGdtAd(
        isReadyAd: Boolean,
        adCode: String,
        fl_layout: ViewGroup,
        fl_container: ViewGroup,
        fl_layout_csj: ViewGroup,
        fl_container_csj: ViewGroup
    ) {
        val video = NativeUnifiedAD(context as Activity, adCode, object :
            NativeADUnifiedListener {
            // A null first element ends the callback with no success and no failure report.
            override fun onADLoaded(data: MutableList<NativeUnifiedADData>) {
                if (data[0] == null) {
                    return
                }
                AdStats.recordSuccess("gdt")
                fl_layout.visibility = View.VISIBLE
                stateListener?.onAdLoaded()
                // The gdt ad is drawn into fl_layout, the same view that was just made visible.
                // fl_container is only handed on to fallback loads.
                renderGdtAd(data[0], fl_layout)
            }

            override fun onNoAD(adError: AdError?) {
                Log.e("XXXXXXXXXX", adError?.errorMsg.toString())
                Log.e("XXXXXXXXXX", adError?.errorCode.toString())
                // This follows the same one-step fallback rule as the csj failure path, but a
                // failed fallback hides fl_layout instead.
                if (!isReadyAd) {
                    AdStats.recordRequest()
                    val json = SPUtils.getInstance().get("ad_express_dialog_new", "") as? String ?: ""
                    if (json.isNotEmpty()) {
                        val data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
                        data.styles?.forEach {
                            if (it.style_id == "5") {
                                loadAdByType(
                                    true,
                                    it.final_ad_id,
                                    it.final_ad_code,
                                    fl_layout,
                                    fl_container,
                                    fl_layout_csj,
                                    fl_container_csj
                                )
                            }
                        }
                    }
                } else {
                    stateListener?.onAdFailed()
                    fl_layout.visibility = View.GONE
                }

            }
        })
        // Requests one ad; the outcome arrives in onADLoaded or onNoAD.
        video.loadData(1)
    }

    fun renderGdtAd(
        ad: NativeUnifiedADData,
        fl_container: ViewGroup
    ) {
        val clickableViews = ArrayList<View>()
        // Both branches inflate the same layout. Any adPatternType other than 2 shows the image
        // frame, with the picture loaded into iv_bg; type 2 shows the MediaView instead.
        if (ad.adPatternType != 2) {
            val vContainer = (context as Activity).layoutInflater
                .inflate(R.layout.layout_gdt_ad_new, null, false)
            val container = vContainer.findViewById<NativeAdContainer>(R.id.container)
            val fl_iv = vContainer.findViewById<FrameLayout>(R.id.fl_iv)
            val iv_bg = vContainer.findViewById<ImageView>(R.id.iv_bg)
            val tv_title = vContainer.findViewById<TextView>(R.id.tv_title)
            val media = vContainer.findViewById<MediaView>(R.id.media)
            val iv1 = vContainer.findViewById<ImageView>(R.id.iv_border1)
            val iv2 = vContainer.findViewById<ImageView>(R.id.iv_border2)
            val iv_close = vContainer.findViewById<ImageView>(R.id.iv_close)

            fl_iv.visibility = View.VISIBLE
            media.visibility = View.GONE
            GlideEngine.createGlideEngine()
                .loadBitmap(context, ad.imgUrl, iv_bg)
            tv_title.text = ad.title
            iv_close.setOnClickListener(GdtCloseListener(ad, fl_container))
            // Clearing first makes a repeated load replace the old view instead of stacking on it.
            fl_container.removeAllViews()
            fl_container.addView(vContainer)
            clickableViews.add(fl_container)
            clickableViews.add(iv_bg)
            // The whole slot and the background image are registered as clickable, so taps on
            // either count as ad clicks.
            ad.bindAdToView(context, container, null, clickableViews)
        } else {
            val vContainer = (context as Activity).layoutInflater
                .inflate(R.layout.layout_gdt_ad_new, null, false)
            val container = vContainer.findViewById<NativeAdContainer>(R.id.container)
            val fl_iv = vContainer.findViewById<FrameLayout>(R.id.fl_iv)
            val media = vContainer.findViewById<MediaView>(R.id.media)
            val tv_title = vContainer.findViewById<TextView>(R.id.tv_title)
            val iv1 = vContainer.findViewById<ImageView>(R.id.iv_border1)
            val iv2 = vContainer.findViewById<ImageView>(R.id.iv_border2)
            val iv_close = vContainer.findViewById<ImageView>(R.id.iv_close)
            // In this branch only the slot itself is registered as clickable. The title comes from
            // the ad, and the media area carries the content.
            fl_iv.visibility = View.GONE
            media.visibility = View.VISIBLE
            tv_title.text = ad.title
            Log.e("XXXXXX", ad.title)
            Log.e("XXXXXX", ad.desc)
            iv_close.setOnClickListener(ExpressCloseListener(ad, fl_container))
            fl_container.removeAllViews()
            fl_container.addView(vContainer)
            clickableViews.add(fl_container)

            ad.bindAdToView(context, container, null, clickableViews)
            // Playback starts muted and auto-plays only under the WIFI policy. GdtMediaListener
            // ignores every video event.
            ad.bindMediaView(
                media,
                VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                    .build(),
                GdtMediaListener()
            )
        }
    }

    fun bindExpressAd(
        adContext: Activity,
        data: TTNativeExpressAd,
        fl_container: ViewGroup
    ) {
        // Both listeners act on the same container: render success fills it and a dislike choice
        // clears it.
        data.setExpressInteractionListener(ExpressInteractionListener(fl_container))
        bindDislikeCallback(adContext, data, fl_container, false)
    }

    /**
     * The flag controls the while loop in loadNativeAd and is set to true again at the start of
     * each call.
     */
    private var shouldLoop = true
    /**
     * These multiply the configured hour, day and max limits. They start at 1 and only grow, on
     * passes where the last ad is over a limit.
     */
    private var hourWeight = 1
    private var dayWeight = 1
    private var maxWeight = 1


    // 两张图片交替显示，每隔 500 毫秒切换一次
    private fun flipImagesForward(imageView1: ImageView, imageView2: ImageView) {
        if (imageView1.visibility == View.VISIBLE && imageView2.visibility == View.GONE) {
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), object : Runnable {
                override fun run() {
                    imageView1.visibility = View.GONE
                    imageView2.visibility = View.VISIBLE

                    flipImagesBackward(imageView1, imageView2)
                }
            }, 0, 500)
        }
    }

    // 两张图片交替显示，每隔 500 毫秒切换一次
    private fun flipImagesBackward(imageView1: ImageView, imageView2: ImageView) {
        if (imageView1.visibility == View.GONE && imageView2.visibility == View.VISIBLE) {
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), object : Runnable {
                override fun run() {
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.GONE

                    flipImagesForward(imageView1, imageView2)
                }
            }, 0, 500)
        }
    }

    /**
     * This listener is where csj content reaches the screen: nothing is added to the container
     * until render succeeds.
     */
    class ExpressInteractionListener(private val fl_container: ViewGroup) :
        TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {

        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            Log.e("XXXXXXXXXX", "3333333")
        }

        /**
         * Replaces any earlier content with the rendered view. Layout visibility was already set
         * when the ad loaded.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            Log.e("XXXXXXXXXX", "22222")
            fl_container.removeAllViews()
            fl_container.addView(view)
        }

    }

    /**
     * Picking a dislike reason empties the container but leaves it and its parent layout visible.
     */
    class DislikeListener(private val fl_container: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            fl_container.removeAllViews()
        }

        override fun onCancel() {
        }

        override fun onShow() {
        }

    }

    /**
     * Attached to the close button in the adPatternType 2 branch. It frees the ad, then clears and
     * hides the container it was given.
     */
    class ExpressCloseListener(
        private val ad: NativeUnifiedADData,
        private val fl_container: ViewGroup
    ) : View.OnClickListener {
        override fun onClick(p0: View?) {
            ad.destroy()
            fl_container.removeAllViews()
            fl_container.visibility = View.GONE
        }
    }

    /**
     * Attached to the close button in the image branch, and it acts the same as
     * ExpressCloseListener: destroy, clear, hide.
     */
    class GdtCloseListener(
        private val ad: NativeUnifiedADData,
        private val fl_container: ViewGroup
    ) : View.OnClickListener {
        override fun onClick(p0: View?) {
            ad.destroy()
            fl_container.removeAllViews()
            fl_container.visibility = View.GONE
        }
    }

    /**
     * Passed to bindMediaView only to meet its signature; every callback is empty, so video events
     * have no effect here.
     */
    class GdtMediaListener : NativeADMediaListener {
        override fun onVideoInit() {
        }

        override fun onVideoLoading() {
        }

        override fun onVideoReady() {
        }

        override fun onVideoLoaded(videoDuration: Int) {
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

        override fun onVideoError(error: AdError?) {
        }

        override fun onVideoClicked() {
        }

    }


}
