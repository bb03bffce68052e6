/*
 * Shows one native ad from either the csj or the gdt SDK inside the given container. The ad unit
 * comes from the style "34" entry of the JSON stored under "short_video_express".
 * loadShortVideoAds walks that style's ads list, skips entries whose AdStats counts reach their
 * caps or whose interval has not passed, and passes the chosen ad_id and code to loadAd. loadAd
 * dispatches to loadCsjAd or loadGdtAd, which place the ad in container on success. A failed
 * non-final load falls back to the style's final ad, and a failed final load reports onAdFailed
 * and hides the container.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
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

/**
 * desc   :短视频应用内广告管理类
 */
class ShortVideoAdManager(val activity: Activity, fl_container: ViewGroup) {
    //ad_id  1 穿山甲  2 广点通  3 快手 4 搜狗
    var expressAd: TTNativeExpressAd? = null
    var nativeExpressView: NativeExpressADView? = null
    /**
     * Every load and render path writes into this view, and failed final loads hide it with GONE.
     */
    val container: ViewGroup = fl_container
    /**
     * Only one listener of each kind is held: a setter call replaces the earlier one, and
     * callbacks are dropped while it is null.
     */
    private var idListener: AdIdListener? = null
    private var stateListener: AdStateListener? = null
    /**
     * Caps are the configured hour, day and max values times these factors. Each starts at 1 and
     * grows by one when the last ads entry is capped on that limit. Nothing in this class lowers
     * them, so caps only widen over the manager's life.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var maxMultiplier = 1
    val platform = "gdt" //平台  csj穿山甲  gdt 广点通
    /**
     * Every path in the selection loop that picks an ad sets this false, except the ten-pass
     * fallback. This class never sets it back to true, so a later loadShortVideoAds call skips the
     * loop unless a caller resets it.
     */
    var loadEnabled = true

    /**
     * Holds the last view added to the container by either SDK path; nothing here clears it.
     */
    var adView: View? = null

    /**
     * 绑定穿山甲广告
     */
    private fun bindExpressAd(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                //广告被点击
            }

            override fun onAdShow(view: View?, type: Int) {
                //广告展示
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                //广告展示失败
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                //广告展示成功
                viewGroup.removeAllViews()
                val parent = view?.parent
                if (parent != null) {
                    (parent as ViewGroup).removeAllViews()
                }
                // The cast assumes the container sits in a FrameLayout, otherwise it throws
                // ClassCastException. The same params object then becomes the ad view's params, so
                // the -8dp top margin is written into an object the container itself also uses.
                val params = viewGroup.layoutParams as FrameLayout.LayoutParams
                params.topMargin = -DensityUtils.dp2px(8f)
                view?.layoutParams = params
                adView = view
                viewGroup.addView(view)
                viewGroup.visibility = View.VISIBLE
            }
        })
        // customStyle is passed as false, so the DislikeCallback below is always registered for
        // csj ads.
        setDislikeCallback(activity, ad, viewGroup, false)
    }

    /**
     * 穿山甲关闭按钮
     */
    private fun setDislikeCallback(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup, customStyle: Boolean) {
        if (!customStyle) {
            ad.setDislikeCallback(activity, DislikeCallback(viewGroup))
        }
    }

    /**
     * Clears and hides the given group once the user picks a dislike reason, while show and cancel
     * leave the ad in place.
     */
    private class DislikeCallback(private val group: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {
            //点击不喜欢按钮弹出窗口sdk内部回调自动处理
        }

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            //点击不喜欢弹出窗口后选择页面sdk内部回调自动处理
            group.removeAllViews()
            group.visibility = View.GONE
        }

        override fun onCancel() {
            //点击不喜欢弹出窗口后点击取消按钮sdk内部回调自动处理
        }
    }

    /**
     * 加载穿山甲广告
     */
    private fun loadCsjAd(isFinal: Boolean, code: String) {
        // isFinal marks the last attempt in the chain: its failure ends with onAdFailed instead of
        // falling back again.
        ExpressNativeFeedListLoader().loadAd(activity, code, object : TTAdNative.NativeExpressAdListener {
            override fun onError(errorCode: Int, errorMsg: String?) {
                //广告加载失败
                LogUtils.e("----->", "---------$errorCode--------$errorMsg-------------------onError")
                if (isFinal) {
                    stateListener?.onAdFailed()
                    container.visibility = View.GONE
                } else {
                    // On a non-final failure the config is re-read and the style "34" final ad is
                    // requested with isFinal true, one request per matching style. With an empty
                    // stored config nothing more happens and no failure is reported.
                    AdStats.refreshRecords()
                    //获取广告配置
                    val spUtils = SPUtils.getInstance()
                    val json = spUtils.get("short_video_express", "") as String?
                    if (!json.isNullOrEmpty()) {
                        val busData = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                        val styles = busData.styles
                        if (styles != null) {
                            for (i2 in 0 until styles.size) {
                                if (styles[i2].style_id == "34") {
                                    //加载渲染失败时的，此时会去请求
                                    loadAd(true, styles[i2].final_ad_id, styles[i2].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                //广告加载成功
                if (expressAd != null) {
                    expressAd?.destroy()
                }
                // A null or empty list does nothing: no listener fires and the container stays as
                // it was.
                if (!ads.isNullOrEmpty()) {
                    expressAd = ads[0]
                    AdStats.recordPlatform("csj")
                    stateListener?.onCsjLoaded()
                    // The interaction listener is bound before render() so that onRenderSuccess,
                    // which places the view, is received.
                    bindExpressAd(activity, ads[0], container)
                    ads[0].render()
                }
            }
        })
    }

    /**
     * 加载广点通广告
     */
    private fun loadGdtAd(isFinal: Boolean, code: String) {
        // loadData(1) requests one ad, and only the first of the returned list is shown. Failure
        // handling follows the same chain as loadCsjAd.
        NativeUnifiedAD(activity, code, object : NativeADUnifiedListener {
            override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                //广告加载成功
                if (list.size > 0) {
                    AdStats.recordPlatform("gdt")
                    stateListener?.onGdtLoaded()
                    container.removeAllViews()
                    renderGdtAd(list[0], container)
                }
            }

            override fun onNoAD(adError: AdError?) {
                //广告加载失败
                if (isFinal) {
                    stateListener?.onAdFailed()
                    container.visibility = View.GONE
                } else {
                    // Same fallback as the csj error path: one final request per style "34" match,
                    // and nothing if the stored JSON is empty.
                    AdStats.refreshRecords()
                    //获取广告配置
                    val spUtils = SPUtils.getInstance()
                    val json = spUtils.get("short_video_express", "") as String?
                    if (!json.isNullOrEmpty()) {
                        val busData = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                        val styles = busData.styles
                        if (styles != null) {
                            for (i2 in 0 until styles.size) {
                                if (styles[i2].style_id == "34") {
                                    //加载渲染失败时的，此时会去请求
                                    loadAd(true, styles[i2].final_ad_id, styles[i2].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        }).loadData(1)
    }

    /**
     * 控制加载广告
     */
    fun loadShortVideoAds() {
        val first_time = SPUtils.getInstance().get("isFirstTime", 0L)
        // With is_skin set, ads load only once skin_current_step reaches 2, and earlier steps
        // report onAdFailed at once. Past that check both branches run the same selection.
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (isSkin) { //换肤中
            val currentStep = SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (currentStep >= 2) {
                //加载广告
                val json = SPUtils.getInstance().get("short_video_express", "") as String?
                if (json.isNullOrEmpty()) {
                    stateListener?.onAdFailed()
                    //回调广告失败
                    return
                } else {
                    val busData = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                    // map visits every style and lastOrNull takes the last non-null list, so
                    // styleBean and ads both end up from the last style with id "34". A matching
                    // style with null ads throws at it.ads!!.
                    var styleBean: AdConfig2Data.Style? = null
                    //取最后一个匹配样式的广告列表
                    var ads = busData.styles?.map {
                        if (it.style_id == "34") {
                            styleBean = it
                            it.ads!!
                        } else {
                            null
                        }
                    }?.lastOrNull {
                        it != null
                    }
                    // index counts passes over the list. The eleventh pass instead requests the
                    // final ad with isFinal true and leaves without clearing loadEnabled. A null
                    // or empty list never returns from a pass, so it reaches this fallback after
                    // ten empty passes.
                    var index = 0
                    while (loadEnabled) {
                        if (++index > 10) {
                            AdStats.refreshRecords()
                            // Missing final ids become "", which loadAd matches to no platform, so
                            // no ad is requested.
                            loadAd(true, styleBean?.final_ad_id ?: "", styleBean?.final_ad_code ?: "")
                            break
                        }
                        // A plain return inside forEachIndexed leaves loadShortVideoAds entirely,
                        // while return@label only ends this pass so the while loop starts over
                        // with widened caps.
                        run label@{
                            ads?.forEachIndexed { i, bean ->
                                if (bean!!.status == "0") {
                                    // An entry with status "0" is loaded at once as a non-final
                                    // attempt, with no cap or interval check.
                                    AdStats.refreshRecords()
                                    loadEnabled = false
                                    loadAd(false, bean.ad_id, bean.code)
                                    return
                                }
                                AdStats.refreshRecords()
                                // The counts below are read right after refreshRecords and
                                // setCurrentAd are given this entry, so keep that order.
                                AdStats.setCurrentAd(ads!!, i)
                                // A missing max, day or hour gives a cap of 0, which any count
                                // reaches, and multiplying keeps it 0, so such an entry is skipped
                                // on every pass.
                                val max = (ads!![i]!!.max ?: 0) * maxMultiplier
                                val day = (ads!![i]!!.day ?: 0) * dayMultiplier
                                val hour = (ads!![i]!!.hour ?: 0) * hourMultiplier
                                val interval = ads!![i]!!.interval ?: 0
                                //最近一小时弹出的次数
                                val recentHourCount = AdStats.getHourCount()
                                //最近一天弹出的次数
                                val recentDayCount = AdStats.getDayCount()
                                //最大弹出次数
                                val maxCount = AdStats.getMaxCount()
                                val lastCallTime = AdStats.getLastTime()
                                // Example: hour=3, hourMultiplier=1 and recentHourCount=3 reaches
                                // the cap. If this is the last entry, hourMultiplier becomes 2 and
                                // the next pass allows 6, so that check passes. A capped entry
                                // before the last is just skipped.
                                if (recentHourCount >= hour || recentDayCount >= day || maxCount >= max) {
                                    if (i == ads!!.size - 1) { //如果最后一个也不满足次数，对应倍数加1，再从头来
                                        if (recentHourCount >= hour) {
                                            hourMultiplier++
                                        }
                                        if (recentDayCount >= day) {
                                            dayMultiplier++
                                        }
                                        if (maxCount >= max) {
                                            maxMultiplier++
                                        }
                                        return@label
                                    }
                                } else {
                                    // interval is in seconds and lastCallTime in milliseconds.
                                    // With interval 30 and the last call 20 s ago, 20000 > 30000
                                    // is false, so the entry is passed over.
                                    if (System.currentTimeMillis() - lastCallTime > interval * 1000) {
                                        loadEnabled = false
                                        loadAd(false, bean.ad_id, bean.code)
                                        return
                                    } else {
                                        // If even the last entry is within its caps but still
                                        // inside its interval, the search stops and the final ad
                                        // is requested.
                                        if (i == ads!!.size - 1) {
                                            //关闭条件控制
                                            loadEnabled = false
                                            AdStats.refreshRecords()
                                            loadAd(true, styleBean?.final_ad_id
                                                ?: "", styleBean?.final_ad_code ?: "")
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                //回调广告失败
                stateListener?.onAdFailed()
            }
        } else { //不是换肤
            //显示短视频应用内广告,广告配置表中短视频的次数
            //加载广告
            val json = SPUtils.getInstance().get("short_video_express", "") as String?
            if (json.isNullOrEmpty()) {
                //回调广告失败
                stateListener?.onAdFailed()
                return
            } else {
                // Same selection as the is_skin branch above, with the fallback id and code held
                // in finalId and finalCode.
                val busData = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                var finalId: String
                var finalCode: String
                var styleBean: AdConfig2Data.Style? = null
                //取最后一个匹配样式的广告列表
                var ads = busData.styles?.map {
                    if (it.style_id == "34") {
                        styleBean = it
                        it.ads!!
                    } else {
                        null
                    }
                }?.lastOrNull {
                    it != null
                }
                var index = 0
                while (loadEnabled) {
                    // Same ten-pass limit as above: the fallback load does not clear loadEnabled.
                    if (++index > 10) {
                        AdStats.refreshRecords()
                        finalId = styleBean?.final_ad_id ?: ""
                        finalCode = styleBean?.final_ad_code ?: ""
                        loadAd(true, finalId, finalCode)
                        break
                    }
                    run label@{
                        ads?.forEachIndexed { i, bean ->
                            if (bean!!.status == "0") {
                                AdStats.refreshRecords()
                                loadEnabled = false
                                loadAd(false, bean.ad_id, bean.code)
                                return
                            }
                            AdStats.refreshRecords()
                            AdStats.setCurrentAd(ads!!, i)
                            val max = (ads!![i]!!.max ?: 0) * maxMultiplier
                            val day = (ads!![i]!!.day ?: 0) * dayMultiplier
                            val hour = (ads!![i]!!.hour ?: 0) * hourMultiplier
                            val interval = ads!![i]!!.interval ?: 0
                            //最近一小时弹出的次数
                            val recentHourCount = AdStats.getHourCount()
                            //最近一天弹出的次数
                            val recentDayCount = AdStats.getDayCount()
                            //最大弹出次数
                            val maxCount = AdStats.getMaxCount()
                            val lastCallTime = AdStats.getLastTime()
                            // Reaching any one of the three limits skips the entry, and on the
                            // last entry each limit reached gets its multiplier raised by one.
                            if (recentHourCount >= hour || recentDayCount >= day || maxCount >= max) {
                                if (i == ads!!.size - 1) { //如果最后一个也不满足次数，对应倍数加1，再从头来
                                    if (recentHourCount >= hour) {
                                        hourMultiplier++
                                    }
                                    if (recentDayCount >= day) {
                                        dayMultiplier++
                                    }
                                    if (maxCount >= max) {
                                        maxMultiplier++
                                    }
                                    return@label
                                }
                            } else {
                                // Same seconds-to-milliseconds interval test as in the is_skin
                                // branch.
                                if (System.currentTimeMillis() - lastCallTime > interval * 1000) {
                                    loadEnabled = false
                                    loadAd(false, bean.ad_id, bean.code)
                                    return
                                } else {
                                    if (i == ads!!.size - 1) {
                                        //关闭条件控制
                                        loadEnabled = false
                                        AdStats.refreshRecords()
                                        finalId = styleBean?.final_ad_id ?: ""
                                        finalCode = styleBean?.final_ad_code ?: ""
                                        loadAd(true, finalId, finalCode)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载广告
     */
    fun loadAd(isFinal: Boolean, ad_id: String?, code: String?) {
        //ad_id代表平台
        idListener?.onAdSelected(ad_id)
        // ad_id selects the platform, "1" for csj and "2" for gdt, and code!! throws if the code
        // is null for either. The id listener is told first, even for ids that match no branch.
        when (ad_id) {
            "1" -> { //穿山甲
                loadCsjAd(isFinal,code!!)
            }
            "2" -> { //广点通
              loadGdtAd(isFinal,code!!)
            }
            "3" -> { //快手

                ToastUtil.showToast("加载快手banner")

            }
            "4" -> { //搜狗

                ToastUtil.showToast("加载搜狗banner")

            }
        }
    }


    /**
     * 销毁广告
     */
    fun destroyAds() {
        // Releases the current csj ad and gdt express view if set, and the fields keep their
        // references afterwards.
        if (null != expressAd) {
            expressAd?.destroy()
        }
        if (null != nativeExpressView) {
            nativeExpressView?.destroy()
        }
    }


    /**
     * 渲染广点通自渲染广告
     */
    fun renderGdtAd(ad: NativeUnifiedADData, fl_container: ViewGroup) {
        // Both branches inflate the same layout, swap it into fl_container and bind the ad to the
        // layout's NativeAdContainer. Inside them the local container shadows the manager's
        // container field.
        val clickableViews = java.util.ArrayList<View>()
        // Any pattern other than 2 is shown as an image with its title, while pattern 2 plays in
        // the MediaView.
        if (ad.adPatternType != 2) { //2 视频
            val adLayout = activity.layoutInflater.inflate(R.layout.layout_gdt_video_end_ad, null, false) //公用的广点通自渲染view
            val container = adLayout.findViewById<NativeAdContainer>(R.id.container) //广告外部容器
            val fl_iv = adLayout.findViewById<FrameLayout>(R.id.fl_iv) //图片容器
            val iv_bg = adLayout.findViewById<ImageView>(R.id.iv_bg) //广点通图片图片
            val tv_title = adLayout.findViewById<TextView>(R.id.tv_title) //广告标题
            val mediaView = adLayout.findViewById<MediaView>(R.id.media)
            fl_iv.visibility = View.VISIBLE
            mediaView.visibility = View.GONE

            GlideEngine.createGlideEngine().loadBitmap(activity, ad.imgUrl, iv_bg)
            tv_title.text = ad.title

            fl_container.removeAllViews()
            fl_container.visibility = View.VISIBLE
            adView = adLayout
            fl_container.addView(adLayout)
            // Clicks on the whole outer container and on the image are reported to the ad.
            clickableViews.add(fl_container)
            clickableViews.add(iv_bg)
            ad.bindAdToView(activity, container, null, clickableViews)

        } else {
            val adLayout = activity.layoutInflater.inflate(R.layout.layout_gdt_video_end_ad, null, false) //公用的广点通自渲染view
            val container = adLayout.findViewById<NativeAdContainer>(R.id.container) //广告外部容器
            val fl_iv = adLayout.findViewById<FrameLayout>(R.id.fl_iv) //图片容器
            val mediaView = adLayout.findViewById<MediaView>(R.id.media)
            fl_iv.visibility = View.GONE
            mediaView.visibility = View.VISIBLE
            fl_container.removeAllViews()
            fl_container.visibility = View.VISIBLE
            adView = adLayout
            fl_container.addView(adLayout)
            clickableViews.add(fl_container)
            ad.bindAdToView(activity, container, null, clickableViews)
            // The media view is bound after bindAdToView with muted autoplay, and the listener
            // callbacks below take no action.
            ad.bindMediaView(mediaView, VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build(), object : NativeADMediaListener {
                override fun onVideoInit() {
                    //监听视频初始化
                }

                override fun onVideoLoading() {
                    //监听视频loading
                }

                override fun onVideoLoaded(videoDuration: Int) {
                    //视频素材加载完成,此时会得到视频时长
                }

                override fun onVideoReady() {
                    //视频数据加载完成，一般用于监听第一次渲染时视频第一帧出现
                }

                override fun onVideoStart() {
                    //视频播放开始
                }

                override fun onVideoPause() {
                    //视频暂停
                }

                override fun onVideoResume() {
                    //视频从暂停状态继续播放
                }

                override fun onVideoCompleted() {
                    //监听视频播放结束
                }

                override fun onVideoStop() {}

                override fun onVideoError(adError: AdError?) {
                }

                override fun onVideoClicked() {
                    //视频广告被点击
                }
            })
        }
    }

    /**
     * Replaces any earlier state listener, and only the newest one receives load results.
     */
    fun setOnAdStateListener(listener: AdStateListener) {
        stateListener = listener
    }

    fun setOnAdIdListener(listener: AdIdListener) {
        idListener = listener
    }


    /**
     * 广告平台选择回调接口
     */
    interface AdIdListener {
        fun onAdSelected(platform: String?)
    }

    /**
     * 广告状态回调
     */
    interface AdStateListener {
        //广点通加载成功
        fun onGdtLoaded()

        //穿山甲加载成功
        fun onCsjLoaded()

        //广告加载失败
        fun onAdFailed()
    }


}
