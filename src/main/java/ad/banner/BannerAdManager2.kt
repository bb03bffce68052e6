/*
 * Picks a banner ad channel from a saved config and shows the chosen ad in the given container.
 * loadBanner parses the JSON stored under "ad_banner_mine_new" and takes the style whose id is
 * "12". It walks that style's ads list and chooses an entry by its status, or by hourly, daily and
 * total request caps and a minimum interval read from AdStats. The chosen id and code go through
 * loadAd, which sends id "1" to the CSJ express loader and "2" to the GDT native loader. A
 * non-final failure in either loader makes one more request, with the style's final_ad_id and
 * final_ad_code marked as final, and BannerStateListener hears about loads and failures.
 */
package ad.banner

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import ad.csj.ExpressAdManager
import ad.init.AdConfigParser
import ad.init.AdStats
import java.util.ArrayList

class BannerAdManager2(val activity: Activity, val container: FrameLayout
) {
    var gdtBanner: UnifiedBannerView? = null
    /**
     * Holds the latest CSJ ad so the next load can destroy the previous one and destroy() can
     * release it.
     */
    var csjAd: TTNativeExpressAd? = null
    /**
     * Cleared once a channel is requested; loadBanner sets it back to true at the start of each
     * call, so a later call on the same instance runs its loop again.
     */
    private var shouldContinue = true  // 是否循环请求
    /**
     * Multipliers for each entry's hour, day and max caps in loadBanner. Each grows by one when a
     * pass reaches the last entry with that count at its cap. Nothing resets them, so the caps
     * only widen over this instance's life.
     */
    private var hourFactor = 1  // 策略系数，用于后面算法的计算
    private var dayFactor = 1
    private var maxFactor = 1

    private var listener: BannerStateListener? = null
    private var adSelectedListener: AdSelectedListener? = null

    fun setListener(listener: BannerStateListener) {
        this.listener = listener
    }

    fun setAdSelectedListener(listener: AdSelectedListener) {
        this.adSelectedListener = listener
    }

    /**
     * 加载广告
     * @param isFinal 是否最后一次请求，最后一次请求失败不会再请求后备渠道
     */
    fun loadAd(isFinal: Boolean, ad_id: String?, code: String?) {
        // The listener hears every requested id before any loading starts, including null or an id
        // that matches no branch below.
        adSelectedListener?.onAdRequested(ad_id)
        // Only "1" and "2" start a real load. "3" and "4" show a toast, and any other id, null
        // included, does nothing further, so no load or failure callback follows.
        when (ad_id) {
            "1" -> loadCsjBanner(isFinal,code)
            "2" -> loadGdtBanner(isFinal,code)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Either field may be null, and its call is then skipped.
     */
    fun destroy() {
        gdtBanner?.destroy()
        csjAd?.destroy()
    }

    private fun loadCsjBanner(isFinal: Boolean, code: String?) {
        val displayMetrics = activity.resources.displayMetrics
        val sreenWidth = displayMetrics.widthPixels//获取屏幕宽度,单位px
        // Leaves 30 dp of margin. For a 1080 px screen where 30 dp is 90 px, this gives 990 px.
        val realWidth =sreenWidth - DensityUtils.dp2px(30f)
        val viewLayoutParams = container.layoutParams
        viewLayoutParams.width = realWidth
        // Integer division keeps the 640:100 ratio: 990 * 100 / 640 = 154 px.
        val realHeight = realWidth * 100 / 640//按 640*100 的比例计算高度
        viewLayoutParams.height = realHeight
        // Reassigning the params makes the container take the new size before the ad is bound into
        // it.
        container.layoutParams = viewLayoutParams
        // The pixel sizes are converted back to dp for the request. code must be non-null here, or
        // the !! throws.
        ad.csj.ExpressAdManager.loadBannerAd(activity, code!!, DensityUtils.px2dp(realWidth), DensityUtils.px2dp(realHeight), object : ad.csj.ExpressAdManager.ExpressAdCallback {
            override fun onAdLoaded(ad: TTNativeExpressAd?) {
                // Destroys the ad held from an earlier load before the field is overwritten, so
                // only one CSJ ad is kept.
                if (csjAd != null) {
                    csjAd?.destroy()
                }
                if (ad != null) {
                    csjAd = ad
                    // The listener is told before the container is shown and before the ad is
                    // bound and rendered.
                    listener?.onCsjLoaded()
                    AdStats.reportBannerShow("csj")
                    container.visibility = View.VISIBLE
                    ExpressAdManager.bindExpressAd(activity, ad, container)
                    ad.render()
                }
            }

            override fun onError() {
                // A final request has no fallback left, so the banner area is hidden.
                if (isFinal) {
                    container.visibility = View.GONE
                } else {
                    // Rereads the saved config and requests the style "12" final channel with
                    // isFinal true, so a failure of that request ends the chain instead of
                    // retrying again.
                    AdStats.reportBannerRequest()
                    val beanMine = SPUtils.getInstance().get("ad_banner_mine_new","") as String?
                    if (!beanMine.isNullOrEmpty()) {
                        val data = AdConfigParser.fromJson(beanMine, AdConfig2Data.BusData::class.java)
                        val styles = data.styles
                        if (styles != null) {
                            for (i in 0 until styles.size) {
                                if(styles[i].style_id.equals("12")) {
                                    // One final request is made per style whose id is "12".
                                    loadAd(true,styles[i].final_ad_id,styles[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun loadGdtBanner(isFinal: Boolean, code: String?) {
        val adListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
            override fun onADLoaded(list: List<NativeUnifiedADData>) {
                // loadData(1) below asks for a single ad, so only the first element is used.
                if (list[0] == null) {
                    return
                }
                AdStats.reportNativeBannerShow("gdt")
                container.visibility = View.VISIBLE
                listener?.onGdtLoaded()
                // renderGdtAd replaces the container's children with the new ad view.
                renderGdtAd(list[0], container)
            }

            override fun onNoAD(adError: AdError?) {
                Log.e("XXXXXXXXXX", adError?.errorMsg.toString())
                Log.e("XXXXXXXXXX", adError?.errorCode.toString())
                // A final GDT failure tells the listener and hides the banner area.
                if(isFinal){
                    listener?.onAdFailed()
                    container.visibility = View.GONE
                }else{
                    // The fallback request is counted before it is made.
                    AdStats.reportNativeBannerRequest()
                    // The GDT fallback reads "ad_banner_mine_new", as the CSJ path and
                    // loadBanner do.
                    val beanMine = SPUtils.getInstance().get("ad_banner_mine_new","") as String?
                    if (!beanMine.isNullOrEmpty()) {
                        val data = AdConfigParser.fromJson(beanMine, AdConfig2Data.BusData::class.java)
                        val styles = data.styles
                        if (styles != null) {
                            for (i in 0 until styles.size) {
                                if(styles[i].style_id.equals("12")) {
                                    loadAd(true,styles[i].final_ad_id,styles[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

        }
        // A new NativeUnifiedAD is built on each call with the given code and asks for one ad. Its
        // results arrive in adListener above.
        NativeUnifiedAD(activity, code, adListener).loadData(1)
    }


    /**
     * Resets shouldContinue, then runs the selection loop. Every path ends in one loadAd call or
     * in onAdFailed, except for ids that loadAd ignores.
     */
    fun loadBanner() {
        shouldContinue = true
        val isFirstTime = SPUtils.getInstance().get("isFirstTime", 0L)
        val skin = SPUtils.getInstance().get("is_skin",false)
        // The is_skin flag selects between two branches whose channel selection is the same. Both
        // read the same config key.
        if (skin as Boolean) {
            val beanMine = SPUtils.getInstance().get("ad_banner_mine_new","") as String?
            if (!beanMine.isNullOrEmpty()) {
                val data = AdConfigParser.fromJson(beanMine, AdConfig2Data.BusData::class.java)
                val styles = data.styles
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                var finnalStyle: AdConfig2Data.Style? = null
                if (styles != null) {
                    for (i in 0 until styles.size) {
                        // If several styles have id "12", the last one wins. Its ads list must be
                        // non-null, or the !! throws.
                        if(styles[i].style_id.equals("12")) {
                            finnalStyle = styles[i]
                            ads = styles[i].ads!!
                        }
                    }
                }
                var forTimes = 0
                // Each pass walks the ads list until one entry is requested, which clears
                // shouldContinue. A pass that requests nothing may raise the factors and then
                // loops again.
                while (shouldContinue) {
                    forTimes++
                    if (forTimes > 10){
                        AdStats.reportBannerRequest()
                        loadAd(true,finnalStyle?.final_ad_id,finnalStyle?.final_ad_code)
                        break
                    }
                    // A null ads list, from no style with id "12" in the config, reports failure.
                    if (ads == null) {
                        listener?.onAdFailed()
                        break
                    }
                    for (i in 0 until ads!!.size) {

                        // Status "0" requests this entry at once, skipping the caps and the
                        // interval.
                        if(ads[i].status.equals("0")){
                            AdStats.reportBannerRequest()
                            shouldContinue = false
                            loadAd(false,ads[i].ad_id,ads[i].code)
                            break
                        }else{
                            //以下是策略算法
                            AdStats.reportBannerRequest()
                            // A request is counted and the current entry is set before the counts
                            // are read. The getters below therefore run after AdStats has been
                            // given this entry.
                            AdStats.setCurrentAd(ads, i)
                            val maxTagSingle = ads[i].max
                            // A null cap becomes 0. Because the test below needs count < cap, a
                            // count of zero or more then never passes. Example: max 5 with
                            // maxFactor 2 gives a cap of 10.
                            val realMaxLoadTime = if (maxTagSingle == null) 0 else maxTagSingle * maxFactor  // 每当没有请求到最后后备渠道则系数+1
                            val dayTagSingle = ads[i].day
                            val realDayLoadTime = if (dayTagSingle == null) 0 else dayTagSingle * dayFactor
                            val hourTagSingle = ads[i].hour
                            val realHourLoadTime = if (hourTagSingle == null) 0 else hourTagSingle * hourFactor
                            val intervalTagSingle = ads[i].interval
                            val intervalTime = intervalTagSingle ?: 0
                            //获取当前实际请求次数
                            val realHourStatics = AdStats.getHourRequestCount()
                            val realDayStatics = AdStats.getDayRequestCount()
                            val realMaxStatics = AdStats.getMaxRequestCount()
                            //获取当前上次请求该渠道广告的时间
                            val nextReqTimestamp = AdStats.getLastRequestTime()
                            //实际请求次数未达到设置的次数，请求该渠道的广告
                            if (realHourStatics < realHourLoadTime &&
                                realDayStatics < realDayLoadTime &&
                                realMaxStatics < realMaxLoadTime
                            ) {
                                //实际请求时间间隔是否达到设置的间隔,达到后进行请求
                                val time = System.currentTimeMillis() - nextReqTimestamp
                                // The interval is in seconds. With interval 30, more than 30000 ms
                                // must have passed since the last request time.
                                if (time > intervalTime * 1000) {
                                    shouldContinue = false
                                    loadAd(false,ads[i].ad_id,ads[i].code)
                                    break
                                } else {
                                    // The interval has not yet passed. An earlier entry falls
                                    // through to the next one, while the last entry sends the
                                    // final fallback and ends the loop.
                                    if (i == ads.size - 1) {
                                        shouldContinue = false
                                        AdStats.reportBannerRequest()
                                        loadAd(true,finnalStyle?.final_ad_id,finnalStyle?.final_ad_code)
                                        break
                                    }
                                }

                            } else {
                                // A cap has been reached. Factors are raised only on the last
                                // entry, one for each count at or above its cap. Example: hour 3,
                                // hourly count 3 and hourFactor 1 make hourFactor 2, so the next
                                // pass allows up to 6.
                                if (i == ads.size - 1) {
                                    if (realHourStatics >= realHourLoadTime) {
                                        hourFactor += 1
                                    }
                                    if (realDayStatics >= realDayLoadTime) {
                                        dayFactor += 1
                                    }
                                    if (realMaxStatics >= realMaxLoadTime) {
                                        maxFactor += 1
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a saved config no channel can be chosen, so failure is reported at once.
                listener?.onAdFailed()
            }
        } else {
            // Runs the same selection as the is_skin branch, with the same config key, style id,
            // caps and fallbacks.
            val beanMine = SPUtils.getInstance().get("ad_banner_mine_new","") as String?
            if (!beanMine.isNullOrEmpty()) {
                val data = AdConfigParser.fromJson(beanMine, AdConfig2Data.BusData::class.java)
                val styles = data.styles
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                var finnalStyle: AdConfig2Data.Style? = null
                if (styles != null) {
                    for (i in 0 until styles.size) {
                        if(styles[i].style_id.equals("12")) {
                            finnalStyle = styles[i]
                            ads = styles[i].ads!!
                        }
                    }
                }
                var forTimes = 0
                while (shouldContinue) {
                    forTimes++
                    if (forTimes > 10){
                        AdStats.reportBannerRequest()
                        loadAd(true,finnalStyle?.final_ad_id,finnalStyle?.final_ad_code)
                        break
                    }
                    // No style with id "12" means there is no list to walk, so failure is reported
                    // and the loop ends.
                    if (ads == null) {
                        listener?.onAdFailed()
                        break
                    }
                    for (i in 0 until ads!!.size) {
                        if(ads[i].status.equals("0")){
                            AdStats.reportBannerRequest()
                            shouldContinue = false
                            loadAd(false,ads[i].ad_id,ads[i].code)
                            break
                        }else{
                            //以下是策略算法
                            AdStats.reportBannerRequest()
                            AdStats.setCurrentAd(ads, i)
                            val maxTagSingle = ads[i].max
                            val realMaxLoadTime = if (maxTagSingle == null) 0 else maxTagSingle * maxFactor  // 每当没有请求到最后后备渠道则系数+1
                            val dayTagSingle = ads[i].day
                            val realDayLoadTime = if (dayTagSingle == null) 0 else dayTagSingle * dayFactor
                            val hourTagSingle = ads[i].hour
                            val realHourLoadTime = if (hourTagSingle == null) 0 else hourTagSingle * hourFactor
                            val intervalTagSingle = ads[i].interval
                            val intervalTime = intervalTagSingle ?: 0
                            //获取当前实际请求次数
                            val realHourStatics = AdStats.getHourRequestCount()
                            val realDayStatics = AdStats.getDayRequestCount()
                            val realMaxStatics = AdStats.getMaxRequestCount()
                            //获取当前上次请求该渠道广告的时间
                            val nextReqTimestamp = AdStats.getLastRequestTime()
                            //实际请求次数未达到设置的次数，请求该渠道的广告
                            if (realHourStatics < realHourLoadTime &&
                                realDayStatics < realDayLoadTime &&
                                realMaxStatics < realMaxLoadTime
                            ) {
                                //实际请求时间间隔是否达到设置的间隔,达到后进行请求
                                val time = System.currentTimeMillis() - nextReqTimestamp
                                // With interval 30, more than 30000 ms must have passed since the
                                // last request time.
                                if (time > intervalTime * 1000) {
                                    shouldContinue = false
                                    loadAd(false,ads[i].ad_id,ads[i].code)
                                    break
                                } else {
                                    if (i == ads.size - 1) {
                                        shouldContinue = false
                                        AdStats.reportBannerRequest()
                                        loadAd(true,finnalStyle?.final_ad_id,finnalStyle?.final_ad_code)
                                        break
                                    }
                                }

                            } else {
                                // Factors are raised only on the last entry, so the next pass
                                // rechecks every entry against wider caps.
                                if (i == ads.size - 1) {
                                    if (realHourStatics >= realHourLoadTime) {
                                        hourFactor += 1
                                    }
                                    if (realDayStatics >= realDayLoadTime) {
                                        dayFactor += 1
                                    }
                                    if (realMaxStatics >= realMaxLoadTime) {
                                        maxFactor += 1
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // A missing or empty saved config reports failure without any request.
                listener?.onAdFailed()
            }
        }
    }

    /**
     * Builds the GDT native banner view inside fl_container and binds the ad data to it for
     * display and clicks.
     */
    fun renderGdtAd(ad: NativeUnifiedADData, fl_container: ViewGroup) {
        val clickableViews: MutableList<View> = ArrayList()
        if (ad.getAdPatternType() == 2) {
            Log.e("XXXXXXXXXX", "video")
            val layout = activity.layoutInflater.inflate(R.layout.layout_gdt_banner_ad, null, false)
            val adContainer: NativeAdContainer = layout.findViewById(R.id.container)
            val mVideoPlayer = layout.findViewById<ImageView>(R.id.iv_bg)


        } else {
            Log.e("XXXXXXXXXX", "picture")
            Log.e("XXXXXXXXXX", ad.imgUrl)
            Log.e("XXXXXXXXXX", ad.iconUrl)
            val layout = activity.layoutInflater.inflate(R.layout.layout_gdt_banner_ad, null, false)
            val adContainer: NativeAdContainer = layout.findViewById(R.id.container)
            val mAdImage = layout.findViewById<ImageView>(R.id.iv_bg)
            val lp = mAdImage.getLayoutParams() as LinearLayout.LayoutParams
            // Uses the same size as the CSJ banner: screen width minus 30 dp, with the height at
            // the 640:100 ratio and integer division.
            lp.width = (com.zaltavia.utils.ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f))
            lp.height = (com.zaltavia.utils.ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)) * 100 / 640
            mAdImage.layoutParams = lp
            // centerInside scales the image to fit within the sized ImageView without cropping.
            Glide.with(activity).load(ad.imgUrl).centerInside().into(mAdImage)
            // Earlier children, such as a previous ad, are removed so only this ad's layout is
            // shown.
            fl_container.removeAllViews()
            fl_container.addView(layout)
            clickableViews.add(fl_container)
            clickableViews.add(mAdImage)
            // Binds the ad to the NativeAdContainer from the inflated layout, with the outer
            // container and the image registered as clickable views.
            ad.bindAdToView(activity, adContainer, null, clickableViews)
        }
    }


    /**
     * onCsjLoaded and onGdtLoaded fire when an ad arrives, before it is bound or rendered.
     * onAdFailed fires when the config is missing, when no style "12" list exists, or when a final
     * GDT request fails.
     */
    interface BannerStateListener{
        fun onCsjLoaded()
        fun onGdtLoaded()
        fun onAdFailed()
    }

    /**
     * Receives each id passed to loadAd, whether or not loadAd can load it.
     */
    interface AdSelectedListener{
        fun onAdRequested(ad_id: String?)
    }
}
