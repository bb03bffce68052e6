/*
 * Chooses one native express ad and loads it into a container view. selectAd reads a stored JSON
 * config and picks the style that matches position. It then polls that style's ad entries against
 * the click counts kept by AdStats, raising per-instance multipliers when the limits are hit,
 * until one entry qualifies or ten passes go by. loadAd routes the chosen code to one of two SDK
 * loaders by platform id. A failed normal request falls back to a stored fallback id and code, and
 * a failed fallback hides the container. The listeners attached to the loaded ad put the rendered
 * view into the container and remove it on close or dislike.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data.Ads
import com.zaltavia.utils.bean.AdConfig2Data.BusData
import com.zaltavia.utils.bean.AdConfig2Data.Style
import com.zaltavia.utils.sp.SPUtils
import ad.csj.ExpressNativeMarginLoader
import app.ads.provider.GdtNativeExpressAdLoader
import ad.init.AdConfigParser
import ad.init.AdStats

/**
 * 原生模板广告封装
 */
class NativeExpressAdLoader(activity: Activity, container: ViewGroup, position: Int) {

    val platform = "gdt"

    val activity: Activity
    val container: ViewGroup
    /**
     * Set to false whenever a request is issued, which ends the polling loop. Nothing in this
     * class sets it back to true, so a later selectAd on the same instance skips the loop.
     */
    var enabled = true
    val position: Int
    /**
     * These multiply the configured hour, day and total click limits. They start at 1, grow only
     * in selectAd and last for the life of this instance.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var maxCount = 1
    private var resultListener: AdResultListener? = null
    private var stateListener: AdStateListener? = null

    /**
     * 选择广告
     */
    fun selectAd() {
        // When the stored value is null or empty, selectAd returns without loading anything.
        val busSp = SPUtils.getInstance().get("news_detail_recommend_express", "")
        if (busSp != null && busSp.isNotEmpty()) {
            val data = AdConfigParser.fromJson<BusData>(busSp, BusData::class.java)
            val styles = data.styles
            var style: Style? = null
            var ads: ArrayList<Ads>? = null
            if (styles != null) {
                // The position picks which style_id applies. When more than one style matches, the
                // last match wins. For an unlisted position, ads stays empty and polling ends in
                // the fallback request.
                when (position) {
                    2 -> {
                        for (i in styles.indices) {
                            if (styles[i].style_id == "8") {
                                style = styles[i]
                                // If a matching style has a null ads list, the !! throws here.
                                ads = styles[i].ads!!
                            }
                        }
                    }
                    4 -> {
                        for (i in styles.indices) {
                            if (styles[i].style_id == "5") {
                                style = styles[i]
                                ads = styles[i].ads!!
                            }
                        }
                    }
                    8 -> {
                        for (i in styles.indices) {
                            if (styles[i].style_id == "6") {
                                style = styles[i]
                                ads = styles[i].ads!!
                            }
                        }
                    }
                    12 -> {
                        for (i in styles.indices) {
                            if (styles[i].style_id == "10") {
                                style = styles[i]
                                ads = styles[i].ads!!
                            }
                        }
                    }
                    16 -> {
                        for (i in styles.indices) {
                            if (styles[i].style_id == "5") {
                                style = styles[i]
                                ads = styles[i].ads!!
                            }
                        }
                    }
                    20 -> {
                        for (i in styles.indices) {
                            if (styles[i].style_id == "7") {
                                style = styles[i]
                                ads = styles[i].ads!!
                            }
                        }
                    }
                }
            }
            // With no matched style, the list is empty and each pass scans nothing. The eleventh
            // pass then requests the fallback with empty id and code, and loadAd has no branch for
            // that id.
            if (ads == null) ads = ArrayList()
            var selectTime = 0//轮询次数,轮询10次都没有查找到可用广告时直接请求兜底
            while (enabled) {
                //轮询广告
                selectTime++
                if (selectTime > 10) {
                    AdStats.printLog()
                    //超过轮询次数,请求兜底广告
                    loadAd(
                            true, style?.final_ad_id
                            ?: "", style?.final_ad_code ?: ""
                    )
                    return
                }
                for (i in ads!!.indices) {
                    // An entry with status "0" skips every click limit and interval check and is
                    // loaded at once.
                    if (ads[i].status == "0") {//平台或代码位是否可用
                        AdStats.printLog()
                        enabled = false
                        loadAd(false, ads[i].ad_id, ads[i].code)
                        return
                    } else {
                        AdStats.printLog()
                        AdStats.setCurrentAd(ads, i)
                        //判断广告点击时间和次数,超出限制时在最后一个代码位增加倍数
                        val max = ads[i].max ?: 0
                        // A null limit becomes 0, so its scaled limit is 0 and no count of zero or
                        // more passes the check below.
                        val day = ads[i].day ?: 0
                        val hour = ads[i].hour ?: 0
                        val interval = ads[i].interval ?: 0
                        val hourT = AdStats.getHourClickCount()
                        val dayT = AdStats.getDayClickCount()
                        val maxT = AdStats.getTotalClickCount()
                        val intervalT = AdStats.getLastClickTime()
                        when {
                            // All three counts must be under their scaled limits. For example,
                            // hour=3 with hourCount=2 allows up to 5 clicks this hour.
                            hourT < hour * hourCount && dayT < day * dayCount && maxT < max * maxCount -> {//判断当前时间段点击广告次数是否满足配置要求
                                // interval is in seconds and the last click time is in
                                // milliseconds. With interval=30, a click 20000 ms ago fails and
                                // one 31000 ms ago passes.
                                if (System.currentTimeMillis() - intervalT > interval * 1000) {//判断当前时间是否满足广告点击间隔要求
                                    //广告可用并且满足要求,直接请求广告
                                    enabled = false
                                    loadAd(false, ads[i].ad_id, ads[i].code)
                                    return
                                } else {//广告可用但距离上次点击时间间隔不够
                                    // Only the last entry triggers the fallback here; earlier
                                    // entries that fail only the interval let the scan move on.
                                    // There is no return, so clearing enabled ends the while loop
                                    // once this scan finishes.
                                    if (i == ads.size - 1) {
                                        //获取兜底广告
                                        enabled = false
                                        AdStats.printLog()
                                        loadAd(
                                                true, style?.final_ad_id
                                                ?: "", style?.final_ad_code ?: ""
                                        )
                                    }
                                }
                            }
                            else -> {//广告点击次数超过限制
                                // Multipliers grow only after the last entry, so the next pass
                                // rescans the whole list with looser limits. For example, hour=3,
                                // hourCount=1 and hourT=3 make hourCount 2, and the next pass
                                // allows up to 5 clicks this hour.
                                if (i == ads.size - 1) {
                                    //增加超出限制的次数倍数
                                    if (hourT >= hour * hourCount)
                                        hourCount++
                                    if (dayT >= day * dayCount)
                                        dayCount++
                                    if (maxT >= max * maxCount)
                                        maxCount++
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据广告平台id加载广告
     */
    fun loadAd(isFinal: Boolean, adId: String?, code: String?) {
        // The listener receives the platform id before dispatch. This happens for normal and
        // fallback requests alike, and also for ids that match no branch.
        resultListener?.onResult(adId)
        // For ids "1" and "2", a null code makes the !! throw.
        when (adId) {
            "1" -> loadCsjAd(isFinal, code!!)
            "2" -> loadGdtAd(isFinal, code!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * 加载穿山甲广告
     */
    private fun loadCsjAd(isFinal: Boolean, code: String) {
        val loader = ExpressNativeMarginLoader()
        loader.loadAd(
                activity,
                code,
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(i: Int, s: String?) {
                        // A failed fallback only hides the container. A failed normal request
                        // reads the config again and requests, marked final, the fallback of each
                        // style whose style_id is "8". A second failure therefore ends in the
                        // hidden branch.
                        if (isFinal) {
                            container.visibility = View.GONE
                        } else {
                            AdStats.printLog()
                            //获取兜底广告
                            val busSp = SPUtils.getInstance().get("news_detail_recommend_express", "")
                            if (busSp != null && busSp.isNotEmpty()) {
                                val data = AdConfigParser.fromJson<BusData>(busSp, BusData::class.java)
                                val styles = data.styles
                                if (styles != null)
                                    for (i in styles.indices) {
                                        if (styles[i].style_id == "8")
                                            loadAd(
                                                    true, styles[i].final_ad_id,
                                                    styles[i].final_ad_code
                                            )
                                    }
                            }
                        }
                    }

                    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                        // A null list returns here without showing the ad or hiding the container.
                        if (list == null) {
                            return
                        }
                        AdStats.recordPlatform("csj")
                        // Only the first ad is used. The listeners are bound before render() so
                        // that the one that puts the view into the container is already set.
                        val view = list[0]
                        bindCsjAd(activity, view, container)
                        view.render()
                    }
                }
        )
    }

    /**
     * 加载广点通广告
     */
    private fun loadGdtAd(isFinal: Boolean, code: String) {
        val loader = GdtNativeExpressAdLoader()
        loader.loadAd(
                activity,
                code,
                object : NativeExpressAD.NativeExpressADListener {

                    override fun onNoAD(adError: AdError?) {
                        // Follows the same final and fallback rules as onError in loadCsjAd.
                        if (isFinal) {
                            container.visibility = View.GONE
                        } else {
                            AdStats.printLog()
                            //获取兜底广告
                            val busSp = SPUtils.getInstance().get("news_detail_recommend_express", "")
                            if (busSp != null && busSp.isNotEmpty()) {
                                val data = AdConfigParser.fromJson<BusData>(busSp, BusData::class.java)
                                val styles = data.styles
                                if (styles != null)
                                    for (i in styles.indices) {
                                        if (styles[i].style_id == "8")
                                            loadAd(
                                                    true, styles[i].final_ad_id,
                                                    styles[i].final_ad_code
                                            )
                                    }
                            }
                        }
                    }

                    override fun onADLoaded(list: List<NativeExpressADView>?) {
                        // This only requests rendering; the view is added to the container in
                        // onRenderSuccess.
                        if (list!!.isNotEmpty()) {
                            AdStats.recordPlatform("gdt")
                            container.removeAllViews()
                            val view = list[0]
                            view.render()
                        }
                    }

                    override fun onRenderFail(nativeExpressADView: NativeExpressADView?) {

                    }

                    override fun onRenderSuccess(nativeExpressADView: NativeExpressADView?) {
                        // Clearing first leaves the rendered view as the container's only child.
                        container.removeAllViews()
                        if (nativeExpressADView != null) {
                            container.addView(nativeExpressADView)
                            container.visibility = View.VISIBLE
                        }
                    }

                    override fun onADExposure(nativeExpressADView: NativeExpressADView?) {

                    }

                    override fun onADClicked(nativeExpressADView: NativeExpressADView?) {

                    }

                    override fun onADLeftApplication(nativeExpressADView: NativeExpressADView?) {

                    }

                    override fun onADClosed(nativeExpressADView: NativeExpressADView?) {
                        // The container is cleared and hidden before destroy, so it empties even
                        // when the view passed in is null.
                        container.removeAllViews()
                        container.visibility = View.GONE
                        nativeExpressADView?.destroy()
                    }
                }
        )
    }

    /**
     * Binds the render listener that fills the container and the dislike callback that empties and
     * hides it.
     */
    private fun bindCsjAd(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup) {
        ad.setExpressInteractionListener(CsjInteractionListener(viewGroup))
        setDislike(activity, ad, viewGroup, false)
    }

    /**
     * 设置广告的不喜欢
     *
     * @param activity
     * @param ad
     */
    private fun setDislike(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup, customStyle: Boolean) {
        // Its only caller, bindCsjAd, passes false, so the default dislike callback is always
        // installed.
        if (customStyle) {
            return
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, CsjDislikeListener(viewGroup))
    }

    fun setOnStateListener(listener: AdStateListener) {
        stateListener = listener
    }

    fun setOnResultListener(listener: AdResultListener) {
        // The listener is called at the start of every loadAd, so it also hears fallback requests.
        resultListener = listener
    }

    interface AdResultListener {
        fun onResult(adId: String?)
    }

    interface AdStateListener {
        fun onStart()
        fun onSuccess()
        fun onFailure()
    }

    /**
     * The properties above are vals with no initializers, so this block must assign each of them
     * from the constructor arguments.
     */
    init {
        this.activity = activity
        this.container = container
        this.position = position
    }
}
