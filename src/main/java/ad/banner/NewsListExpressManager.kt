/*
 * Picks and shows one express feed ad for a fixed list position, choosing between two ad SDKs from
 * a config string stored in SPUtils under "news_list_express". loadAds maps the position to a
 * style, walks that style's ad entries against hour, day and total caps and a minimum interval,
 * then passes the chosen id and code to loadAdByType, which sends them to the csj or gdt loader. A
 * failed non-final load falls back to the final ad of style "8", and a failed final load hides the
 * container. Rendered views replace everything in flContainer. canLoad, the three factors and the
 * held ad objects persist on the instance between calls, and destroyAds releases the held ads.
 */
package ad.banner

import ad.csj.ExpressNativeFeedLoader
import app.ads.provider.GdtNativeExpressAdLoaderAlt
import ad.init.AdConfigParser
import ad.init.AdStats
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * flContainer may be null; every view operation on it is a null-safe call, so a null container
 * still lets ads load but shows nothing.
 */
class NewsListExpressManager(val activity: Activity, val flContainer: ViewGroup?, val position:Int) {
    /**
     * The most recent ad from each SDK; a new successful load destroys the previous one before
     * replacing it.
     */
    var csjAd: TTNativeExpressAd? = null
    var gdtAd: NativeExpressADView? = null
    /**
     * Set when a csj ad view is attached and cleared when the user dislikes it; nothing in this
     * class sets it for gdt views.
     */
    var currentView: View? = null
    private var adIdListener: AdIdListener? = null
    private var flowListener: FlowListener? = null

    private var doneListener: RenderListener? = null

    var logTag = "NewsListNativeExpressManager"
    /**
     * Multipliers applied to each entry's hour, day and max limits in loadAds. They start at 1,
     * grow by one on each selection pass whose last entry is over a limit, and are never reset, so
     * later calls on the same instance see the raised limits.
     */
    private var hourFactor: Int = 1 //倍数
    private var dayFactor: Int = 1 //倍数
    private var maxFactor: Int = 1 //倍数

    /**
     * loadAds only selects an ad while this is true, and a successful pick sets it false. A second
     * loadAds call then does nothing and fires no listener unless the caller sets it back to true.
     */
    var canLoad = true

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    fun setFlowListener(listener: FlowListener) {
        flowListener = listener
    }

    fun setDoneListener(listener: RenderListener) {
        doneListener = listener
    }
    
    /**
     * Requests csj ads with the given code. isFinal says whether this request is already the
     * fallback, which decides between hiding the container and retrying with the final ad.
     */
    private fun loadCsjAd(isFinal:Boolean,code:String) {
        ExpressNativeFeedLoader().loadAd(activity, code,object : TTAdNative.NativeExpressAdListener{
            override fun onError(p0: Int, p1: String?) {
                LogUtils.e("loadGdtNewsListExpress","error---$p0--------$p1------------gdt")
                if(isFinal){
                    flContainer?.visibility = View.GONE
                }else{
                    // The retry re-reads and re-parses the stored config and always looks up style
                    // "8", whatever position this manager holds. If several styles carry that id,
                    // loadAdByType runs once per match.
                    AdStats.reset()
                    val ads = SPUtils.getInstance().get("news_list_express", "")
                    if (!ads.isNullOrEmpty()){
                        val mData = AdConfigParser.parse(ads, AdConfig2Data.BusData::class.java)
                        if (mData.styles != null){
                            for (i in 0 until mData.styles!!.size){
                                if (mData.styles!![i].style_id == "8"){
                                    loadAdByType(true,mData.styles!![i].final_ad_id,mData.styles!![i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            override fun onNativeExpressAdLoad(p0: MutableList<TTNativeExpressAd>?) {
                LogUtils.e("loadGdtNewsListExpress","success-----------------------csj")
                // The old ad is destroyed even when the new list is empty, so csjAd can still
                // point at a destroyed ad in that case.
                csjAd?.destroy()
                if (!p0.isNullOrEmpty()) {
                    // Only the first ad in the list is used.
                    csjAd = p0!![0]
                    AdStats.recordSource("csj")
                    // setupCsjAd runs before render() so the interaction and dislike callbacks are
                    // in place when rendering reports back, and the view is attached only in
                    // onRenderSuccess.
                    setupCsjAd(activity, p0[0], flContainer)
                    p0[0].render()
                }

            }

        })
    }

    /**
     * Same flow as loadCsjAd for the gdt SDK: load, keep the first view, render, then attach on
     * render success, with the same isFinal fallback on failure.
     */
    private fun loadGdtAd(isFinal:Boolean,code:String) {
        GdtNativeExpressAdLoaderAlt().loadAd(activity, code, object : NativeExpressAD.NativeExpressADListener{
            override fun onADClicked(p0: NativeExpressADView?) {
            }

            // Closing the ad empties and hides the container and destroys the closed view. gdtAd
            // still holds that reference afterwards.
            override fun onADClosed(p0: NativeExpressADView?) {
                flContainer?.removeAllViews()
                flContainer?.visibility = View.GONE
                p0?.destroy()
            }

            override fun onADExposure(p0: NativeExpressADView?) {
            }

            override fun onADLeftApplication(p0: NativeExpressADView?) {
            }

            // The container is cleared here but stays in its current visibility until
            // onRenderSuccess adds the view and shows it.
            override fun onADLoaded(p0: MutableList<NativeExpressADView>?) {
                gdtAd?.destroy()
                if (p0!!.size > 0) {
                    gdtAd = p0!![0]
                    AdStats.recordSource("gdt")
                    flContainer?.removeAllViews()
                    p0[0].render()
                }
            }

            // Mirrors the csj onError path: a final request hides the container, otherwise the
            // final ad of style "8" is loaded with isFinal true.
            override fun onNoAD(p0: AdError?) {
                LogUtils.e("loadGdtNewsListExpress","error---${p0?.errorCode}--------${p0?.errorMsg}------------gdt")
                if(isFinal){
                    flContainer?.visibility = View.GONE
                }else{
                    AdStats.reset()
                    val ads = SPUtils.getInstance().get("news_list_express", "")
                    if (!ads.isNullOrEmpty()){
                        val mData = AdConfigParser.parse(ads, AdConfig2Data.BusData::class.java)
                        if (mData.styles != null){
                            for (i in 0 until mData.styles!!.size){
                                if (mData.styles!![i].style_id == "8"){
                                    loadAdByType(true,mData.styles!![i].final_ad_id,mData.styles!![i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            override fun onRenderFail(p0: NativeExpressADView?) {
            }

            // Unlike the csj path, a gdt render success does not notify doneListener.
            override fun onRenderSuccess(p0: NativeExpressADView?) {
                flContainer?.removeAllViews()
                if (p0 != null) {
                    flContainer?.addView(p0)
                    flContainer?.visibility = View.VISIBLE
                }
            }

        })
    }
    
    /**
     * Wires the csj ad's render and dislike callbacks to adContainer. activity is only passed on
     * to the dislike dialog.
     */
    private fun setupCsjAd(activity: Activity, ad: TTNativeExpressAd, adContainer: ViewGroup?) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener{
            override fun onAdClicked(p0: View?, p1: Int) {
            }

            override fun onAdShow(p0: View?, p1: Int) {
            }

            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
            }

            // The rendered view replaces all children of adContainer, is remembered in
            // currentView, and then doneListener is told the ad is ready.
            override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
                adContainer?.removeAllViews()
                // Android refuses to add a view that already has a parent, so the view is detached
                // first. This empties that whole parent, not only the ad view.
                if(p0?.parent != null){
                    (p0.parent as ViewGroup).removeAllViews()
                }
                currentView = p0
                adContainer?.addView(p0)
                adContainer?.visibility = View.VISIBLE
                doneListener?.onRendered()
            }

        })
       // customStyle is false here, so the SDK's default dislike dialog is used.
       setupDislike(activity, ad, adContainer, false)
    }
    
    /**
     * Only the default style is handled. With customStyle true no dislike callback is installed.
     */
    private fun setupDislike(activity: Activity, ad: TTNativeExpressAd, adContainer: ViewGroup?, customStyle: Boolean) {
        if (!customStyle) {
            /**使用默认个性化模板中默认dislike弹出样式  */
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback{
                override fun onCancel() {
                }

                // Picking a dislike reason hides both adContainer and its parent and drops
                // currentView. The csj ad object itself is not destroyed until destroyAds.
                override fun onSelected(p0: Int, p1: String?, p2: Boolean) {
                    adContainer?.removeAllViews()
                    adContainer?.visibility = View.GONE
                    (adContainer?.parent as ViewGroup).visibility = View.GONE
                    currentView = null
                }

                override fun onShow() {
                }
            })
        } 
    }

    /**
     * Selects an ad entry for this position and starts its load. In skin mode ads are only
     * considered from day 2 onward. Every path either loads one ad through loadAdByType, reports
     * onNoAd, or, when canLoad is already false, does nothing.
     */
    fun loadAds() {
        val isFirstTime = SPUtils.getInstance().get("isFirstTime", 0L)
        val isFromSkin: Boolean = SPUtils.getInstance().get("is_skin", false)
        // The stored step is cast to Int, so a non-Int value stored under this key throws here.
        val currentDay = SPUtils.getInstance().get("skin_current_step", 0) as Int
        val ads = SPUtils.getInstance().get("news_list_express", "")
        if (isFromSkin){
            var adIds:ArrayList<AdConfig2Data.Ads>? = null
            var mStyle :AdConfig2Data.Style?= null
            // Days 0 and 1 in skin mode go straight to onNoAd without reading the config.
            if(currentDay >= 2){
                if (!ads.isNullOrEmpty()){

                    LogUtils.e("NativeExpress","---------------------")
                    val mData = AdConfigParser.parse(ads, AdConfig2Data.BusData::class.java)
                    if(mData.styles != null){
                        // Each list position maps to one style id: 2 maps to "8", 4 and 15 map to
                        // "5", 8 maps to "6", and 12 maps to "10". Any other position leaves adIds
                        // null, which reports no ad below.
                        if (position == 2) {
                            // Every style is scanned, so if two styles share the id the last one
                            // wins. A matching style whose ads list is null throws instead of
                            // falling through to onNoAd.
                            for (i in 0 until mData.styles!!.size) {
                                if (mData.styles!![i].style_id == "8") {
                                    mStyle = mData.styles!![i]
                                    adIds = mData.styles!![i].ads
                                    if (adIds == null){
                                        throw NullPointerException()
                                    }
                                }
                            }
                        }else if (position == 4) {
                            for (i in 0 until mData.styles!!.size) {
                                if (mData.styles!![i].style_id == "5") {
                                    mStyle = mData.styles!![i]
                                    adIds = mData.styles!![i].ads
                                    if (adIds == null){
                                        throw NullPointerException()
                                    }
                                }
                            }
                        }else if (position == 8) {
                            for (i in 0 until mData.styles!!.size) {
                                if (mData.styles!![i].style_id == "6") {
                                    mStyle = mData.styles!![i]
                                    adIds = mData.styles!![i].ads
                                    if (adIds == null){
                                        throw NullPointerException()
                                    }
                                }
                            }
                        }
                        else if (position == 12) {
                            for (i in 0 until mData.styles!!.size) {
                                if (mData.styles!![i].style_id == "10") {
                                    mStyle = mData.styles!![i]
                                    adIds = mData.styles!![i].ads
                                    if (adIds == null){
                                        throw NullPointerException()
                                    }
                                }
                            }
                        }
                        else if (position == 15) {
                            for (i in 0 until mData.styles!!.size) {
                                if (mData.styles!![i].style_id == "5") {
                                    mStyle = mData.styles!![i]
                                    adIds = mData.styles!![i].ads
                                    if (adIds == null){
                                        throw NullPointerException()
                                    }
                                }
                            }
                        }

                    }
                    // 记数量
                    var mCount = 0
                    // Each pass scans all entries once. Passes that pick nothing but raise a
                    // factor run again with the looser limits, up to 10 passes.
                    while (canLoad){
                        mCount += 1
                        // On the 11th pass the final ad is loaded instead. With an empty ads list
                        // no entry is ever checked, so the method reaches this point after ten
                        // empty passes. If no style matched, mStyle is null and an empty id
                        // reaches loadAdByType, which loads nothing. canLoad stays true on this
                        // path.
                        if (mCount > 10){
                            AdStats.reset()
                            var adId = ""
                            var adCode = ""
                            if (mStyle != null){
                                adId = mStyle?.final_ad_id ?: ""
                                adCode = mStyle?.final_ad_code ?: ""
                            }
                            loadAdByType(true, adId, adCode)
                            return@loadAds
                        }

                        // Reached on the first pass when the position has no mapping or no style
                        // with the mapped id exists.
                        if (adIds == null){
                            flowListener?.onNoAd()
                            return@loadAds
                        }
                        for (i in 0 until adIds!!.size){
                            // An entry with status "0" is loaded at once, skipping every limit and
                            // interval check.
                            if (adIds!![i].status == "0"){
                                AdStats.reset()
                                // 直接进行加载
                                canLoad = false
                                loadAdByType(false, adIds!![i].ad_id, adIds!![i].code)
                                return@loadAds
                            }
                            AdStats.reset()
                            // 此处需要记次数
                            AdStats.markShown(adIds,i)
                            // Missing limits count as 0, and 0 times any factor stays 0. An entry
                            // with no max, day or hour therefore never passes the cap check, only
                            // feeds the factor increase, and always ends in the final ad.
                            val maxADCount = (adIds!![i].max ?: 0) * maxFactor
                            val dayADCount = (adIds!![i].day ?: 0) * dayFactor
                            val hourADCount = (adIds!![i].hour ?: 0) * hourFactor
                            val adInterVal = (adIds!![i].interval ?: 0)
                            var addCount = AdStats.getHourCount()
                            var dayCount = AdStats.getDayCount()
                            val allCount = AdStats.getMaxCount()
                            val lastShowTime = AdStats.getLastShowTime()
                            // All three counts must be under their scaled limits, and then the
                            // interval, given in seconds, must have passed. For example, interval
                            // 30 with the last show 20 s ago gives 20000 > 30000, which is false,
                            // so the next entry is tried.
                            if (addCount < hourADCount && dayCount < dayADCount && allCount < maxADCount){
                                // 间隔可以展示
                                if (System.currentTimeMillis() - lastShowTime > (adInterVal * 1000)){
                                    canLoad = false
                                    // 加载此广告
                                    loadAdByType(false,adIds!![i].ad_id,adIds!![i].code)
                                    return@loadAds
                                }else{
                                    //到了最后一个
                                    if(i == adIds!!.size - 1){
                                        // 加载兜底的广告
                                        canLoad = false
                                        // When the last entry is within its caps but still inside
                                        // its interval, the final ad is loaded. There is no return
                                        // here, but canLoad is now false, so the while loop ends
                                        // after the for loop finishes.
                                        AdStats.reset()
                                        var adId = mStyle?.final_ad_id ?: ""
                                        var adCode = mStyle?.final_ad_code ?: ""
                                        loadAdByType(true, adId, adCode)
                                    }
                                }
                            }else{
                                // 进入到最后一个验证时 如果有次数不够的直接参数加1
                                if(i == adIds!!.size -1){
                                    // Worked case: the last entry has hour 2, and its hour count
                                    // is 2 with hourFactor 1. 2 < 2 fails, so hourFactor becomes
                                    // 2, and the next pass compares against 4. Only limits already
                                    // reached are raised.
                                    if (addCount >= hourADCount){
                                        hourFactor += 1
                                    }
                                    if (dayCount >= dayADCount){
                                        dayFactor += 1
                                    }
                                    if (allCount >= maxADCount){
                                        maxFactor += 1
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // Skin mode with no stored config string.
                    flowListener?.onNoAd()
                }
            }else{
                // Skin mode before day 2.
                flowListener?.onNoAd()
            }
            
        }else{
            // Without skin mode the same position mapping and selection loop run with no day
            // check, so only a missing config string reports onNoAd up front.
            var adIds:ArrayList<AdConfig2Data.Ads>? = null
            var mStyle :AdConfig2Data.Style?= null
            if (!ads.isNullOrEmpty()){
                LogUtils.e("NativeExpress","---------------------")
                val mData = AdConfigParser.parse(ads, AdConfig2Data.BusData::class.java)
                if(mData.styles != null){
                    if (position == 2) {
                        for (i in 0 until mData.styles!!.size) {
                            if (mData.styles!![i].style_id == "8") {
                                mStyle = mData.styles!![i]
                                adIds = mData.styles!![i].ads
                                if (adIds == null){
                                    throw NullPointerException()
                                }
                            }
                        }
                    }else if (position == 4) {
                        for (i in 0 until mData.styles!!.size) {
                            if (mData.styles!![i].style_id == "5") {
                                mStyle = mData.styles!![i]
                                adIds = mData.styles!![i].ads
                                if (adIds == null){
                                    throw NullPointerException()
                                }
                            }
                        }
                    }else if (position == 8) {
                        for (i in 0 until mData.styles!!.size) {
                            if (mData.styles!![i].style_id == "6") {
                                mStyle = mData.styles!![i]
                                adIds = mData.styles!![i].ads
                                if (adIds == null){
                                    throw NullPointerException()
                                }
                            }
                        }
                    }
                    else if (position == 12) {
                        for (i in 0 until mData.styles!!.size) {
                            if (mData.styles!![i].style_id == "10") {
                                mStyle = mData.styles!![i]
                                adIds = mData.styles!![i].ads
                                if (adIds == null){
                                    throw NullPointerException()
                                }
                            }
                        }
                    }
                    else if (position == 15) {
                        for (i in 0 until mData.styles!!.size) {
                            if (mData.styles!![i].style_id == "5") {
                                mStyle = mData.styles!![i]
                                adIds = mData.styles!![i].ads
                                if (adIds == null){
                                    throw NullPointerException()
                                }
                            }
                        }
                    }

                }
                // 记数量
                var mCount = 0
                // Same bounded selection loop as the skin branch, sharing canLoad and the three
                // factors with it.
                while (canLoad){
                    mCount += 1
                    if (mCount > 10){
                        AdStats.reset()
                        var adId = ""
                        var adCode = ""
                        if (mStyle != null){
                            adId = mStyle?.final_ad_id ?: ""
                            adCode = mStyle?.final_ad_code ?: ""
                        }
                        loadAdByType(true, adId, adCode)
                        return@loadAds
                    }

                    if (adIds == null){
                        flowListener?.onNoAd()
                        return@loadAds
                    }
                    for (i in 0 until adIds!!.size){
                        if (adIds!![i].status == "0"){
                            AdStats.reset()
                            // 直接进行加载
                            canLoad = false
                            loadAdByType(false, adIds!![i].ad_id, adIds!![i].code)
                            return@loadAds
                        }
                        AdStats.reset()
                        // 此处需要记次数
                        AdStats.markShown(adIds,i)
                        val maxADCount = (adIds!![i].max ?: 0) * maxFactor
                        val dayADCount = (adIds!![i].day ?: 0) * dayFactor
                        val hourADCount = (adIds!![i].hour ?: 0) * hourFactor
                        val adInterVal = (adIds!![i].interval ?: 0)
                        var addCount = AdStats.getHourCount()
                        var dayCount = AdStats.getDayCount()
                        val allCount = AdStats.getMaxCount()
                        val lastShowTime = AdStats.getLastShowTime()

                        if (addCount < hourADCount && dayCount < dayADCount && allCount < maxADCount){
                            // 间隔可以展示
                            if (System.currentTimeMillis() - lastShowTime > (adInterVal * 1000)){
                                canLoad = false
                                // 加载此广告
                                loadAdByType(false,adIds!![i].ad_id,adIds!![i].code)
                                return@loadAds
                            }else{
                                //到了最后一个
                                if(i == adIds!!.size - 1){
                                    // 加载兜底的广告
                                    canLoad = false
                                    AdStats.reset()
                                    var adId = mStyle?.final_ad_id ?: ""
                                    var adCode = mStyle?.final_ad_code ?: ""
                                    loadAdByType(true, adId, adCode)
                                }
                            }
                        }else{
                            // 进入到最后一个验证时 如果有次数不够的直接参数加1
                            if(i == adIds!!.size -1){
                                if (addCount >= hourADCount){
                                    hourFactor += 1
                                }
                                if (dayCount >= dayADCount){
                                    dayFactor += 1
                                }
                                if (allCount >= maxADCount){
                                    maxFactor += 1
                                }
                            }
                        }
                    }
                }
            }else{
                flowListener?.onNoAd()
            }
        }
    }

    /**
     * adIdListener hears every requested id, including the empty id and ids that match no branch,
     * before anything is loaded. For "1" and "2" a null code throws.
     */
    fun loadAdByType(isFinal:Boolean,adId:String?,code:String?) {
        adIdListener?.onAdIdSelected(adId)
        // "1" and "2" start real loads. "3" and "4" only show a toast, and any other id loads
        // nothing and sends no further callback.
        when(adId){
            "1" -> loadCsjAd(isFinal,code!!)
            "2" -> loadGdtAd(isFinal,code!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Destroys the held ad objects but leaves the references, flContainer's children and canLoad
     * as they are.
     */
    fun destroyAds() {
        csjAd?.destroy()
        gdtAd?.destroy()
    }

    /**
     * Called from loadAdByType with each id about to be tried, whether it is the regular pick or
     * the final one.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }
    /**
     * Fired only after a csj ad view has been attached and shown.
     */
    interface RenderListener {
        fun onRendered()
    }
    /**
     * loadAds reports onNoAd when no config, no matching style or no day-2 skin state gives it an
     * ad list.
     */
    interface FlowListener {
         fun onStart()
         fun onNoAd()
        fun onError2()
    }
}
