/*
 * Picks one banner ad and shows it in a given container, choosing between two ad SDKs from a JSON
 * config cached in SPUtils under "short_video_banner". loadNextAd walks the ads of style "18",
 * checks each against hour, day and total caps and a minimum interval read from AdStats, and
 * passes the chosen ad_id and code to loadAdByType. loadAdByType dispatches to the CSJ express
 * loader or the GDT banner loader. A failed non-final load falls back to the final ad of style
 * "19", while a failed final load hides the container and reports onLoadFailed. Listeners must be
 * set before loadNextAd for their callbacks to be delivered.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import ad.csj.FixedRatioBannerLoader
import ad.init.AdConfigParser
import ad.init.AdStats
import app.ads.provider.BannerAdManager

/**
 * The CSJ path casts container to FrameLayout, so that path requires a FrameLayout container.
 */
class BannerAdManager4(
    val activity: Activity,
    val container: ViewGroup
) {
    /**
     * The most recent CSJ express ad; it is destroyed when a new load result arrives and in
     * destroy.
     */
    var expressAd: TTNativeExpressAd? = null
    var bannerView: UnifiedBannerView? = null
    private var changeListener: OnAdChangeListener? = null
    private var stateListener: StateListener? = null
    /**
     * The CSJ view last rendered into container; it is set to null when the user dislikes the ad.
     */
    var currentView: View? = null

    /**
     * Set to false once an ad is chosen, and nothing in this class sets it back to true, so a
     * later loadNextAd call skips the selection loop unless the flag is reset from outside.
     */
    var looping = true
    /**
     * Scale factors for the per-ad hour, day and total caps. They are raised only when the last ad
     * in the list fails the cap check, and they are never reset, so raised caps carry over into
     * later calls.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var maxMultiplier = 1

    /**
     * Wires the render and dislike callbacks; the ad view reaches the container only in
     * onRenderSuccess, after render is called.
     */
    private fun bindExpressListeners(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}
            override fun onAdShow(view: View?, type: Int) {}
            override fun onRenderFail(view: View?, msg: String?, code: Int) {}
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                container.removeAllViews()
                // A rendered view may already have a parent, and addView throws if it does, so
                // every child of that old parent is removed first.
                view?.parent?.let { (it as ViewGroup).removeAllViews() }
                currentView = view
                container.addView(view)
                container.visibility = View.VISIBLE
            }
        })
        // Passes false, so the SDK's default dislike dialog is registered.
        bindDislike(activity, ad, container, false)
    }

    private fun bindDislike(
        activity: Activity,
        ad: TTNativeExpressAd,
        container: ViewGroup,
        customStyle: Boolean
    ) {
        // With customStyle true no dislike callback is registered here.
        if (!customStyle) {
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    container.removeAllViews()
                    container.visibility = View.GONE
                    currentView = null
                }

                override fun onCancel() {}
                override fun onShow() {}
            })
        }
    }

    // ===== 加载头条 =====
    private fun loadNativeExpressAd(isFinal: Boolean, code: String) {
        // The loader gets the container, the slot code and this listener; isFinal decides how
        // failures are handled.
        FixedRatioBannerLoader().loadAd(activity, (container as FrameLayout),code,object :
            TTAdNative.NativeExpressAdListener {
            // Only the first load uses isFinal false. Its fallback passes true, so a failure of
            // the fallback ends the chain instead of retrying again.
            override fun onError(code: Int, msg: String?) {
                //加载失败
                if (isFinal){
                    (container as FrameLayout).visibility=View.GONE
                    stateListener?.onLoadFailed()
                }else{
                    // Counts the fallback as a new request before loading it.
                    AdStats.recordRequest()
                    // 回调下一次广告 当前轮询结束
                    val bannerData =
                        SPUtils.getInstance().get("short_video_banner", "")
                    if (!bannerData.isNullOrEmpty()){
                        val busData = AdConfigParser.parse(
                            bannerData,
                            AdConfig2Data.BusData::class.java
                        )
                        // Every style whose id is "19" starts a final load with its own final ad
                        // id and code.
                        busData.styles?.forEach {
                            if (it.style_id=="19"){
                                loadAdByType(true,it.final_ad_id,it.final_ad_code)
                            }
                        }
                    }
                }
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // The previous ad is released before a new list is handled, even when the new list
                // is empty.
                expressAd?.destroy()
                if (!ads.isNullOrEmpty()) {
                    // Only the first ad is used.
                    expressAd = ads[0]
                    AdStats.recordLoaded("csj")
                    // Fires when the ad data arrives, before rendering has succeeded.
                    stateListener?.onCsjLoaded()
                    bindExpressListeners(
                        activity,
                        ads[0],
                        container
                    )
                    // Rendering is asynchronous, and onRenderSuccess adds the view to the
                    // container.
                    ads[0]?.render()
                }
            }
        })
    }

    // ===== 加载广点通 =====
    private fun loadGdtBanner(isFinal: Boolean, code: String) {
        // The container is sized to a 640:100 banner: on a 1080 px wide screen the height is
        // 1080*100/640 = 168 px after integer division.
        val screenWidthPx = activity.resources.displayMetrics.widthPixels
        // 设置容器大小
        val params = container.layoutParams
        params.width = screenWidthPx
        params.height = screenWidthPx * 100/640 // 横幅比例 640:100
        container.layoutParams = params

        // 销毁旧的
        bannerView?.destroy()
        // 创建
        bannerView = BannerAdManager.showBanner(activity, code, container)
        //设置监听
        BannerAdManager.listener = (object : BannerAdManager.BannerAdListener {
            // Called by BannerAdManager through the listener set just above; it shows the
            // container and records a GDT load.
            override fun onSuccess() {
                stateListener?.onGdtLoaded()
                container.visibility = View.VISIBLE
                AdStats.recordLoaded("gdt")
            }

            // Same failure rules as the CSJ path: final loads hide and report, non-final ones fall
            // back to style "19".
            override fun onError(error: AdError?) {
                //加载失败
                if (isFinal){
                    container.visibility=View.GONE
                    stateListener?.onLoadFailed()
                }else{
                    AdStats.recordRequest()
                    // 回调下一次广告 当前轮询结束
                    val bannerData =
                        SPUtils.getInstance().get("short_video_banner", "")
                    if (!bannerData.isNullOrEmpty()){
                        val busData = AdConfigParser.parse(
                            bannerData,
                            AdConfig2Data.BusData::class.java
                        )
                        busData.styles?.forEach {
                            if (it.style_id=="19"){
                                loadAdByType(true,it.final_ad_id,it.final_ad_code)
                            }
                        }
                    }
                }
            }
        })
        // 加载
        bannerView?.loadAD()
    }


    /**
     * Load outcome callbacks; onCsjLoaded and onGdtLoaded each fire per successful load,
     * onLoadFailed when no ad will be shown.
     */
    interface StateListener {
        fun onGdtLoaded()
        fun onCsjLoaded()
        fun onLoadFailed()
    }

    // =====获取下一个需要播放的广告=====
    fun loadNextAd() {
        val isFirstTime = SPUtils.getInstance().get("isFirstTime", 0L)
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        var lastStyle: AdConfig2Data.Style? = null

        // In skin mode an ad is loaded only when the stored skin step is at least 2; otherwise the
        // load is reported as failed at once.
        if (isSkin){
            val step =
                SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (step >= 2){
                // 获取 banner 数据
                val bannerData =
                    SPUtils.getInstance().get("short_video_banner", "")
                if (!bannerData.isNullOrEmpty()){
                    val busData = AdConfigParser.parse(
                        bannerData,
                        AdConfig2Data.BusData::class.java
                    )
                    busData.styles?.forEach {
                        if (it.style_id=="18"){
                            // The !! throws if style 18 has no ads list. If no style 18 exists,
                            // adsList stays null and the load is reported as failed.
                            adsList=it.ads!!
                            lastStyle=it
                        }
                    }
                }
                else{
                    //加载失败
                    stateListener?.onLoadFailed()
                    return
                }
            }else{
                //加载失败
                stateListener?.onLoadFailed()
                return
            }
        }else{
            // 获取 banner 数据
            val bannerData =
                SPUtils.getInstance().get("short_video_banner", "")
            if (!bannerData.isNullOrEmpty()){
                val busData = AdConfigParser.parse(
                    bannerData,
                    AdConfig2Data.BusData::class.java
                )
                // If several styles carry id "18", the last match supplies both adsList and
                // lastStyle.
                busData.styles?.forEach {
                    if (it.style_id=="18"){
                        adsList=it.ads!!
                        lastStyle=it
                    }
                }
            }else{
                //加载失败
                stateListener?.onLoadFailed()
                return
            }
        }
        // No style "18" was found, so there is nothing to choose from.
        if (adsList == null) {
            //加载失败
            stateListener?.onLoadFailed()
            return
        }
        // Counts passes over the ad list; the eleventh pass gives up and loads style 18's final
        // ad.
        var safetyCount = 0
        while (looping) {
            if (++safetyCount > 10) {
                AdStats.recordRequest()
                // 10 次仍然没播，回调兜底广告
                loadAdByType(true,lastStyle?.final_ad_id?:"",lastStyle?.final_ad_code?:"")
                return
            }

            // forEachIndexed is inline, so each return inside it leaves loadNextAd, not just the
            // current iteration.
            adsList!!.forEachIndexed { index, ad ->
                // 状态为 0 直接播放
                if (ad.status=="0"){
                    // Status "0" skips all cap and interval checks.
                    AdStats.recordRequest()
                    looping = false
                    // 回调当前广告
                    loadAdByType(false, adsList!![index].ad_id,adsList!![index].code)
                    return
                }
                //否则走下面的逻辑
                AdStats.recordRequest()
                AdStats.prepareAd(adsList!!,index)
                // 上限
                val maxCount = (adsList!![index].max ?: 0)*maxMultiplier
                val dayCount = (adsList!![index].day ?: 0)*dayMultiplier
                val hourCount = (adsList!![index].hour ?: 0)*hourMultiplier
                val intervalTime = (adsList!![index].interval ?: 0)
                //是否超过最大
                val hour = AdStats.getHourCount()
                val day = AdStats.getDayCount()
                val max = AdStats.getMaxCount()
                val lastShowTime = AdStats.getLastShowTime()
                if (hour<hourCount && day<dayCount&& max<maxCount){
                    // The interval is configured in seconds: an interval of 30 needs more than
                    // 30000 ms since the last show.
                    val interval =
                        System.currentTimeMillis() - lastShowTime
                    // 判断频率
                    if (interval > (intervalTime * 1000)) {
                        //符合条件
                        looping = false

                        // 回调当前广告
                        loadAdByType(false,adsList!![index].ad_id, adsList!![index].code)
                        return
                    }
                    //判断是不是最后一个按兜底广告
                    if (index==adsList!!.size-1){
                        // Only the last ad falls back here; an earlier ad whose interval has not
                        // elapsed just lets the next ad be checked.
                        looping = false
                        // 回调兜底广告
                        AdStats.recordRequest()
                        loadAdByType(true,lastStyle?.final_ad_id?:"",lastStyle?.final_ad_code?:"")
                        return
                    }
                }else{
                    // When the last ad is over its caps, each exceeded cap's multiplier grows by
                    // one, so the next pass doubles, triples and so on that cap. Example: hour
                    // limit 1 and count 1 fails, then hourMultiplier 2 allows 1 < 2.
                    if (index==adsList!!.size-1) {
                        if (hour >= hourCount) {
                            hourMultiplier++
                        }
                        if (day >= dayCount) {
                            dayMultiplier++
                        }
                        if (max >= maxCount) {
                            maxMultiplier++
                        }
                    }
                }
            }


        }
    }

    // ad_id：1 穿山甲，2 广点通，3 快手，4 搜狗
    fun loadAdByType(isFinal: Boolean,ad_id:String?,code: String?) {
        // The change listener is told the ad_id before any loading, including for fallbacks and
        // for ids that only show a toast.
        changeListener?.onAdChanged(ad_id)
        when(ad_id){
            "1"->{
                // For ids "1" and "2" the code must be non-null.
                loadNativeExpressAd(isFinal,code!!)
            }
            "2"->{
                loadGdtBanner(isFinal,code!!)
            }
            "3"->{
                // Ids "3" and "4" only show a toast and load nothing; any other id does nothing
                // beyond the change callback.
                ToastUtil.showToast("加载快手banner")
            }
            "4"->{
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    /**
     * Releases both SDK ad objects; the container, listeners and currentView are left as they are.
     */
    fun destroy() {
        expressAd?.destroy()
        bannerView?.destroy()
    }

    fun setStateListener(listener: StateListener) {
        stateListener = listener
    }

    fun setChangeListener(listener: OnAdChangeListener) {
        changeListener = listener
    }

    /**
     * Receives each ad_id that loadAdByType is asked to load.
     */
    interface OnAdChangeListener {
        fun onAdChanged(ad_id: String?)
    }

}
