/*
 * Picks one banner-style express ad and shows it in the container the caller supplies. The choice
 * is between two ad SDKs and comes from a JSON config kept in SPUtils under "news_detail_express".
 * loadAds parses that config and checks the ad entries of the style with id "10" against the
 * counters in AdStats. It hands the chosen ad id and code to loadAd, which dispatches to loadCsjAd
 * or loadGdtAd. Those loaders put the rendered view into container, and when a non-final load
 * fails they fall back once to the final ad of style "6". The looping flag and the three limit
 * factors are instance state and carry over between calls to loadAds.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.bean.AdConfig2Data.BusData
import com.zaltavia.utils.bean.AdConfig2Data.Style
import com.zaltavia.utils.sp.SPUtils
import ad.csj.ExpressNativeFullWidthLoader
import app.ads.provider.GdtNativeExpressFullWidthLoader
import ad.init.AdConfigParser
import ad.init.AdStats

/**
 * 类说明：banner广告
 */
class NativeExpressAdManager(val activity: Activity, val container: ViewGroup) {

    /**
     * Last ad delivered by the TTAdNative path; it is destroyed before a newer one replaces it,
     * and again in destroyAds.
     */
    var ttAd: TTNativeExpressAd? = null
    /**
     * Last view delivered by the NativeExpressAD path; it is destroyed before a newer one replaces
     * it, and again in destroyAds.
     */
    var gdtView: NativeExpressADView? = null

    /**
     * Registers the render and dislike callbacks, so a successful render puts the ad view into
     * mExpressContainer and a dislike choice hides it; loadCsjAd calls this before render().
     */
    private fun bindTtAd(mActivity: Activity, ad: TTNativeExpressAd, mExpressContainer: ViewGroup) {
        ad.setExpressInteractionListener(ExpressInteractionListener(mExpressContainer))
        setupDislike(mActivity, ad, mExpressContainer, false)
    }

    /**
     * DislikeListener is registered only for the non-custom style; bindTtAd always passes false,
     * so this class always registers it.
     */
    private fun setupDislike(mActivity: Activity, ad: TTNativeExpressAd, mExpressContainer: ViewGroup, isCustomStyle: Boolean) {
        if (!isCustomStyle) {
            ad.setDislikeCallback(mActivity, DislikeListener(mExpressContainer))
        }
    }

    /**
     * Optional callback set through setAdIdListener; it may be null, and every use checks for
     * that.
     */
    private var adIdListener: AdIdListener? = null
    /**
     * Optional callback set through setAdStateListener; it may be null, and every use checks for
     * that.
     */
    private var stateListener: AdStateListener? = null
    /**
     * Passed to AdStats.recordPlatform when the NativeExpressADView path loads; the numbers in the
     * trailing comment are the ids loadAd switches on.
     */
    val platform = "gdt"    // 1.csj 2.gdt 3.快手 4.搜狗
    /**
     * Keeps the selection loop in loadAds running and is cleared when an ad is chosen; nothing in
     * this class sets it back to true, so later calls on the same instance skip the loop.
     */
    var looping = true

    /**
     * Multipliers for each entry's hour, day and max limits; one is raised by 1 when the last
     * entry of a pass is blocked by that limit, so the next pass allows more, and all three
     * persist for the life of the instance.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    /**
     * Both branches read the same config key and run the same selection; the is_skin branch also
     * needs skin_current_step to be at least 2, and otherwise it reports onAdFailed and loads
     * nothing, just as an empty config does.
     */
    fun loadAds() {
        val oneTime: Long = SPUtils.getInstance().get("isFirstTime", 0L)
        val is_skin: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (is_skin == true) {
            val news_detail_express = SPUtils.getInstance().get("news_detail_express", "")
            val read_count: Int = SPUtils.getInstance().get("skin_current_step", 0)
            if (read_count >= 2) {
                if (!news_detail_express.isNullOrEmpty()) {
                    // If several styles have style_id "10", the last one wins, because each match
                    // overwrites finalStyle2 and adsList2.
                    val busData: AdConfig2Data.BusData = AdConfigParser.fromJson(news_detail_express.toString(), BusData::class.java)
                    var adsList2: ArrayList<AdConfig2Data.Ads>? = null
                    var finalStyle2: Style? = null
                    val styles = busData.styles
                    if (styles != null) {
                        val size = styles.size
                        for (i in 0 until size) {
                            if (styles[i].style_id == "10") {
                                finalStyle2 = styles[i]
                                adsList2 = styles[i].ads ?: throw NullPointerException()
                            }
                        }
                    }

                    // 如果没有走到最后一条配置，则一直循环
                    if (adsList2 == null) adsList2 = ArrayList()
                    // Each pass of the while loop checks every entry once; after ten passes the
                    // loop loads the final ad of style "10" instead, with an empty id and code if
                    // that style is missing, which loadAd matches to nothing. An empty entry list
                    // therefore runs ten empty passes and then loads the final ad.
                    var loopCount = 0
                    while (looping) {
                        loopCount++

                        // 限制循环不超过10次，否则强制执行
                        if (loopCount > 10) {
                            AdStats.logStep()
                            loadAd(true, finalStyle2?.final_ad_id ?: "", finalStyle2?.final_ad_code
                                    ?: "")
                            return
                        }

                        // 如果是最终广告，则直接展示
                        val size = adsList2!!.size
                        for (index in 0 until size) {
                            // An entry with status "0" is taken at once, ignoring its limits and
                            // interval.
                            if (adsList2[index].status == "0") {
                                AdStats.logStep()
                                looping = false
                                loadAd(false, adsList2[index].ad_id, adsList2[index].code)
                                return
                            }

                            AdStats.logStep()
                            // Marks this entry as current in AdStats before the counters below are
                            // read.
                            AdStats.setCurrentAd(adsList2, index)

                            // 展示的最大/日/时/间隔限制
                            val maxLimit = (adsList2[index].max ?: 0) * maxFactor
                            val dayLimit = (adsList2[index].day ?: 0) * dayFactor
                            val hourLimit = (adsList2[index].hour ?: 0) * hourFactor
                            val interval = adsList2[index].interval ?: 0
                            val hour_limit = AdStats.getHourCount()
                            val day_limit = AdStats.getDayCount()
                            val max_limit = AdStats.getTotalCount()
                            val     ts     = AdStats.getLastShowTime()

                            // 判断上限
                            if (hour_limit >= hourLimit || day_limit >= dayLimit || max_limit >= maxLimit) {
                                if (index == adsList2.size - 1) {
                                    if (hour_limit >= hourLimit) {
                                        hourFactor += 1
                                    }
                                    if (day_limit >= dayLimit) {
                                        dayFactor += 1
                                    }
                                    if (max_limit >= maxLimit) {
                                        maxFactor += 1
                                    }
                                }
                            } else {
                                val currentTs = System.currentTimeMillis()

                                // 判断时间间隔
                                if (currentTs - ts > interval * 1000) {
                                    looping = false
                                    loadAd(false, adsList2[index].ad_id, adsList2[index].code)
                                    return
                                } else if (index == adsList2.size - 1) {      // 如果走到循环这一步且是最后一条广告，则强制执行
                                    looping = false
                                    AdStats.logStep()
                                    loadAd(true, finalStyle2?.final_ad_id
                                            ?: "", finalStyle2?.final_ad_code ?: "")
                                }
                            }
                        }

                    }

                } else {
                    if (stateListener != null) {
                        stateListener!!.onAdFailed()
                    }
                }
            } else {
                if (stateListener != null) {
                    stateListener!!.onAdFailed()
                }
            }
        } else {
            // Reads the same key as the is_skin branch, and everything below mirrors that branch
            // using adsList and finalStyle.
            val news_list_banner: String = SPUtils.getInstance().get("news_detail_express", "")
            if (!news_list_banner.isNullOrEmpty()) {
                val busData: AdConfig2Data.BusData = AdConfigParser.fromJson(news_list_banner.toString(), BusData::class.java)
                var adsList: ArrayList<AdConfig2Data.Ads>? = null
                var finalStyle: Style? = null
                val styles = busData.styles
                if (styles != null) {
                    val size = styles.size
                    for (i in 0 until size) {
                        if (styles[i].style_id == "10") {
                            finalStyle = styles[i]
                            adsList = styles[i].ads ?: throw NullPointerException()
                        }
                    }
                }

                // 如果没有走到最后一条配置，则一直循环
                if (adsList == null) adsList = ArrayList()
                var loopCount = 0
                while (looping) {
                    loopCount++

                    // 限制循环不超过10次，否则强制执行
                    if (loopCount > 10) {
                        AdStats.logStep()
                        loadAd(true, finalStyle?.final_ad_id
                                ?: "", finalStyle?.final_ad_code ?: "")
                        return
                    }

                    // 如果是最终广告，则直接展示
                    val size = adsList!!.size
                    for (index in 0 until size) {
                        if (adsList[index].status == "0") {
                            AdStats.logStep()
                            looping = false
                            loadAd(false, adsList[index].ad_id, adsList[index].code)
                            return
                        }

                        AdStats.logStep()
                        AdStats.setCurrentAd(adsList, index)

                        // 展示的最大/日/时/间隔限制
                        val maxLimit = (adsList[index].max ?: 0) * maxFactor
                        val dayLimit = (adsList[index].day ?: 0) * dayFactor
                        val hourLimit = (adsList[index].hour ?: 0) * hourFactor
                        val interval = adsList[index].interval ?: 0
                        val hour_limit = AdStats.getHourCount()
                        val day_limit = AdStats.getDayCount()
                        val max_limit = AdStats.getTotalCount()
                        val ts = AdStats.getLastShowTime()

                        // 判断上限
                        if (hour_limit >= hourLimit || day_limit >= dayLimit || max_limit >= maxLimit) {
                            if (index == adsList.size - 1) {
                                if (hour_limit >= hourLimit) {
                                    hourFactor += 1
                                }
                                if (day_limit >= dayLimit) {
                                    dayFactor += 1
                                }
                                if (max_limit >= maxLimit) {
                                    maxFactor += 1
                                }
                            }
                        } else {
                            val currentTs = System.currentTimeMillis()

                            // 判断时间间隔
                            if (currentTs - ts > interval * 1000) {
                                looping = false
                                loadAd(false, adsList[index].ad_id, adsList[index].code)
                                return
                            } else if (index == adsList.size - 1) {    // 如果走到循环这一步且是最后一条广告，则强制执行
                                looping = false
                                AdStats.logStep()
                                loadAd(true, finalStyle?.final_ad_id
                                        ?: "", finalStyle?.final_ad_code ?: "")
                            }
                        }
                    }

                }

            } else {
                // An empty config loads nothing and only reports the failure.
                if (stateListener != null) {
                    stateListener!!.onAdFailed()
                }
            }
        }
    }

    /**
     * Reports the chosen id to adIdListener before dispatching, even when the id matches no
     * branch. Ids "1" and "2" start real loads, "3" and "4" only show a toast, and any other id,
     * including the empty one from a missing final style, loads nothing.
     */
    fun loadAd(isFinal: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdSelected(adId)

        when (adId) {
            "1" -> {
                loadCsjAd(isFinal, code!!)
            }
            "2" -> {
                loadGdtAd(isFinal, code!!)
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
     * Loads one express ad through ExpressNativeFullWidthLoader; the view reaches container later,
     * from ExpressInteractionListener.onRenderSuccess.
     */
    private fun loadCsjAd(isFinal: Boolean, code: String) {
        val mLoader = ExpressNativeFullWidthLoader()
        mLoader.loadAd(activity, code, object : TTAdNative.NativeExpressAdListener {
            // When a final load fails, container is hidden. When a non-final load fails, the
            // config is parsed again and the final ad of every style with style_id "6" is loaded
            // as final, so the fallback goes at most one level deep.
            override fun onError(code: Int, message: String?) {
                if (isFinal) {
                    container.visibility = View.GONE
                } else {
                    AdStats.logStep()
                    val news_detail_express = SPUtils.getInstance().get("news_detail_express", "")
                    if (!news_detail_express.isNullOrEmpty()) {
                        val busData: AdConfig2Data.BusData = AdConfigParser.fromJson(news_detail_express.toString(), BusData::class.java)
                        val styles = busData.styles
                        if (styles != null) {
                            val size = styles.size
                            for (i in 0 until size) {
                                if (styles[i].style_id == "6") {
                                    loadAd(true, styles[i].final_ad_id, styles[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // The previous ad is destroyed before the new one is kept, and only the first ad
                // of the list is used; render() comes after bindTtAd so that the render callback
                // is already in place.
                ttAd?.destroy()
                ads?.let {
                    this@NativeExpressAdManager.ttAd = it[0]
                    AdStats.recordPlatform("csj")
                    bindTtAd(activity, it[0], container)
                    it[0].render()
                }
            }
        })
    }

    /**
     * Here this listener's own onRenderSuccess adds the view to container; the callbacks with
     * empty bodies are only there because the interface requires them.
     */
    private fun loadGdtAd(isFinal: Boolean, code: String) {
        val mLoader = GdtNativeExpressFullWidthLoader()
        mLoader.loadAd(activity, code, object : NativeExpressAD.NativeExpressADListener {
            override fun onRenderFail(p0: NativeExpressADView?) {

            }

            override fun onADClicked(p0: NativeExpressADView?) {

            }

            override fun onADExposure(p0: NativeExpressADView?) {

            }

            override fun onADLeftApplication(p0: NativeExpressADView?) {

            }

            // Same fallback rule as loadCsjAd: a final failure hides container, and a non-final
            // failure tries the final ads of style "6".
            override fun onNoAD(error: AdError?) {
                if (isFinal) {
                    container.visibility = View.GONE
                } else {
                    AdStats.logStep()
                    val news_detail_express = SPUtils.getInstance().get("news_detail_express", "")
                    if (!news_detail_express.isNullOrEmpty()) {
                        val busData: AdConfig2Data.BusData = AdConfigParser.fromJson(news_detail_express.toString(), BusData::class.java)
                        val styles = busData.styles
                        if (styles != null) {
                            val size = styles.size
                            for (i in 0 until size) {
                                if (styles[i].style_id == "6") {
                                    loadAd(true, styles[i].final_ad_id, styles[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            // Clears and hides container and destroys the closed view.
            override fun onADClosed(p0: NativeExpressADView?) {
                container.removeAllViews()
                container.visibility = View.GONE
                p0?.destroy()
            }

            // The previous view is destroyed first, and container is cleared now, so the old ad is
            // gone while the new one renders.
            override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                gdtView?.destroy()
                if (list!!.size > 0) {
                    gdtView = list[0]
                    AdStats.recordPlatform(platform)
                    container.removeAllViews()
                    list[0].render()
                }
            }

            // The rendered view replaces whatever container holds and makes it visible; a null
            // view leaves container empty.
            override fun onRenderSuccess(p0: NativeExpressADView?) {
                container.removeAllViews()
                p0?.let {
                    container.addView(it)
                    container.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Releases whichever of the two held ads exist; the fields keep their references after this
     * call.
     */
    fun destroyAds() {
        ttAd?.destroy()
        gdtView?.destroy()
    }

    fun setAdStateListener(listener: AdStateListener) {
        stateListener = listener
    }

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    class ExpressInteractionListener(private val group: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }

        /**
         * Moves the rendered ad view into group and shows group.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            group.removeAllViews()
            // An Android View can have only one parent and addView throws if it already has one,
            // so the view's current parent is emptied first.
            val parent = view?.parent
            if (parent != null) {
                (parent as ViewGroup).removeAllViews()
            }
            group.addView(view)
            group.visibility = View.VISIBLE
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
        }
    }

    class DislikeListener(private val group: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {
        }

        /**
         * A dislike choice hides group and its parent as well; the parent must be a ViewGroup for
         * the cast to succeed.
         */
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            group.removeAllViews()
            group.visibility = View.GONE
            (group.parent as ViewGroup).visibility = View.GONE
        }

        override fun onCancel() {
        }

    }

    /**
     * Receives the ad id picked by loadAd before any load starts.
     */
    interface AdIdListener {
        fun onAdSelected(adId: String?)
    }

    /**
     * Of these methods, this class calls only onAdFailed, when the config is empty or the skin
     * step is below 2.
     */
    interface AdStateListener {
        fun onAdLoaded()

        fun onAdFailed()

        fun onAdShown()
    }
}
