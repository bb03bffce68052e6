/*
 * Builds a list of up to four native express ads for a home feed. Which ad to request comes from a
 * JSON config kept in SPUtils and from counters read through AdStats. loadNextAd picks a config
 * entry and calls loadAd. The success callback of loadAd appends an AdType at a computed feed
 * position, tells the AdLoadListener, and calls loadNextAd again until adList holds four items. A
 * load error goes through fallbackLoad to the style's final ad id instead. The canLoad flag and
 * the three limit factors are shared by all these calls, and the video flag selects the style id
 * and stats counters.
 */
package ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import ad.csj.NativeAdManager
import app.ads.provider.AdStore
import ad.init.AdConfigParser
import ad.init.AdStats

class HomeExpressManager(val activity: Activity, val video: Boolean = false) {
    val tag = "HomeExpressManager"
    var adLoader: NativeAdManager = NativeAdManager()
    var adStore: AdStore = AdStore()
    private var adLoadListener: AdLoadListener? = null
    private var positionListener: PositionListener? = null
    private var indexListener: IndexListener? = null
    /**
     * Gate for the while loops in loadNextAd: it is cleared before a request is issued so the loop
     * stops, and set back to true in the success callback before the next ad is requested.
     */
    var canLoad = true
    /**
     * The hour, day and max factors multiply each entry's configured limits. They start at 1 and
     * only grow, so with item.hour 3 and hourFactor 2 an entry allows six shows per hour.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1
    var index = 0
    val adList: MutableList<AdType> = arrayListOf()
    /**
     * loadedCount and targetCount are only set from outside, and their difference is the base
     * offset for every ad position.
     */
    private var loadedCount = 0
    private var targetCount = 0

    fun setAdLoadListener(listener: AdLoadListener?) {
        adLoadListener = listener
    }

    fun setPositionListener(listener: PositionListener?) {
        positionListener = listener
    }

    fun setTargetCount(size: Int) {
        targetCount = size
    }

    fun setLoadedCount(size: Int) {
        loadedCount = size
    }

    /**
     * Only styleId "1" issues a request; "2" does nothing and "3" and "4" only show a toast, so
     * for those no callback follows and loadNextAd is not called again from here.
     */
    fun loadAd(isFinal: Boolean, styleId: String, codeId: String) {
        when (styleId) {
            "1" -> {
                adLoader.loadNativeAd(
                    activity,
                    codeId,
                    object : TTAdNative.NativeExpressAdListener {
                        override fun onError(code: Int, message: String?) {
                            LogUtils.e("onNativeExpressAdLoad", "--csj_error--")
                            // Passing isFinal on means the request made by fallbackLoad, which
                            // uses isFinal true, does not fall back a second time when it also
                            // fails.
                            fallbackLoad(isFinal)
                        }

                        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                            // With a null list nothing is appended, canLoad stays false and no
                            // further load is started.
                            if (ads == null) return
                            // Example: with targetCount 10 and loadedCount 6, realCount is 4, so
                            // the four ads get positions 5, 8, 13 and 18.
                            val realCount = targetCount - loadedCount
                            // the n-th loaded ad goes to a fixed offset in the list
                            when (adList.size) {
                                0 -> {
                                    // Only the first ad of the returned list is used.
                                    adList.add(
                                        AdType(
                                            styleId,
                                            realCount + 1,
                                            ads[0]
                                        )
                                    )
                                }
                                1 -> {
                                    adList.add(
                                        AdType(
                                            styleId,
                                            realCount + 4,
                                            ads[0]
                                        )
                                    )
                                }
                                2 -> {
                                    adList.add(
                                        AdType(
                                            styleId,
                                            realCount + 9,
                                            ads[0]
                                        )
                                    )
                                }
                                3 -> {
                                    adList.add(
                                        AdType(
                                            styleId,
                                            realCount + 14,
                                            ads[0]
                                        )
                                    )
                                }
                            }
                            val ad = adList[adList.size - 1]
                            adLoadListener?.onAdLoaded(ad)
                            if (video) {
                                AdStats.recordVideoSuccess("csj")
                            } else {
                                AdStats.recordHomeSuccess("csj")
                            }
                            // The chain ends once four ads are held; below that, canLoad is
                            // reopened so the loop in loadNextAd can run again.
                            if (adList.size < 4) {
                                canLoad = true
                                loadNextAd()
                            }
                        }
                    }
                )
            }
            "2" -> {
            }
            "3" -> {
                ToastUtil.showToast("加载快手开屏")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗开屏")
            }
        }
    }

    /**
     * The listener is attached before render() so that the render callbacks reach it.
     */
    private fun renderAd(ad: AdType) {
        ad.csj?.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                LogUtils.e(tag, "广告被点击")
            }

            override fun onAdShow(view: View, type: Int) {
                LogUtils.e(tag, "广告展示")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                LogUtils.e(tag, "$msg code:$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // All children of the parent container are removed, not only this view.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }
                LogUtils.e(tag, "渲染成功")
                // The position stored when the ad was loaded is reported, not an index into
                // adList.
                positionListener?.onPosition(ad.position)
            }
        })
        ad.csj?.render()
    }


    /**
     * Reads the stored config, takes the ads list of the matching style and walks its entries in
     * order. An entry with status "0" is requested at once; any other entry is requested only when
     * the hour, day and total counts are below its scaled limits and its interval has passed since
     * the last show.
     */
    fun loadNextAd() {
        val start: Long = SPUtils.getInstance().get("isFirstTime", 0L) as Long
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (isSkin) {
            // In skin mode nothing is requested before skin step 2, and canLoad is left as it was.
            if ((SPUtils.getInstance().get("skin_current_step", 0) as Int) >= 2) {
                val adStr =
                    if (video) SPUtils.getInstance().get("ad_express_home_page_new", "")
                    else    SPUtils.getInstance().get("ad_express_home_page_vertical_new", "")
                if (adStr.isNotEmpty()) {
                    val busData =
                        AdConfigParser.fromJson(adStr, AdConfig2Data.BusData::class.java)
                    // If several styles match, the last one overwrites ads.
                    busData.styles?.let {
                        if (video) {
                            for (i in it.indices) {
                                if (it[i].style_id == "3") {
                                    ads = it[i].ads!!
                                }
                            }
                        } else {
                            for (i in it.indices) {
                                if (it[i].style_id == "2") {
                                    ads = it[i].ads!!
                                }
                            }
                        }

                    }
                    // count allows at most eight passes over the entries. Factors can grow after
                    // each pass that finds nothing, so a later pass may accept an entry that an
                    // earlier one rejected; after the eighth pass canLoad is cleared.
                    var count = 0
                    while (canLoad) {
                        if (count == 8) {
                            canLoad = false
                            break
                        }
                        count += 1
                        // When no style matched, the loop ends here and canLoad stays true.
                        ads ?: break
                        // forEachIndexed is inline, so each return inside it leaves loadNextAd
                        // itself and ends both loops.
                        ads!!.forEachIndexed { i, item ->
                            if (item.status == "0") {
                                if (video) {
                                    AdStats.recordVideoRequest()
                                } else {
                                    AdStats.recordHomeRequest()
                                }
                                canLoad = false
                                loadAd(false, item.ad_id!!, item.code!!)
                                return
                            } else {
                                // A request is counted for every entry checked, including entries
                                // that end up skipped.
                                if (video) {
                                    AdStats.recordVideoRequest()
                                } else {
                                    AdStats.recordHomeRequest()
                                }
                                AdStats.recordAdIndex(ads!!, i)
                                val maxADs = item.max!! * maxFactor
                                val dayADs = item.day!! * dayFactor
                                val hourADs = item.hour!! * hourFactor

                                // The interval is in seconds and is multiplied by 1000 to compare
                                // with the millisecond clock.
                                val perTime = item.interval!!

                                val currentTime = System.currentTimeMillis()
                                val hourCount = AdStats.hourCount()
                                val dayCount = AdStats.dayCount()
                                val totalCount = AdStats.totalCount()
                                val lastTime = AdStats.lastShowTime()

                                // Example: item.hour 2, hourFactor 1 and hourCount 2 fail the hour
                                // test; if this is the last entry, hourFactor becomes 2, so the
                                // next pass allows up to four shows this hour.
                                if (hourCount < hourADs && dayCount < dayADs && totalCount < maxADs && currentTime - lastTime > perTime * 1000) {
                                    canLoad = false
                                    loadAd(false, item.ad_id!!, item.code!!)
                                    return
                                } else {
                                    // after the last entry, raise the limits that were reached
                                    if (i == ads!!.size - 1) {
                                        if (hourCount >= hourADs) hourFactor += 1
                                        if (dayCount >= dayADs) dayFactor += 1
                                        if (totalCount >= maxADs) maxFactor += 1
                                    }

                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without skin mode the same selection runs with no step check.
            val adStr =
                if (video) SPUtils.getInstance().get("ad_express_home_page_new", "")
                else    SPUtils.getInstance().get("ad_express_home_page_vertical_new", "")
            if (adStr.isNotEmpty()) {
                val busData =
                    AdConfigParser.fromJson(adStr, AdConfig2Data.BusData::class.java)
                busData.styles?.let {
                    if (video) {
                        for (i in it.indices) {
                            if (it[i].style_id == "3") {
                                ads = it[i].ads!!
                            }
                        }
                    } else {
                        for (i in it.indices) {
                            if (it[i].style_id == "2") {
                                ads = it[i].ads!!
                            }
                        }
                    }

                }
                var count = 0
                // Same eight-pass loop as the skin branch, with the same early exit on a missing
                // ads list.
                while (canLoad) {
                    if (count == 8) {
                        canLoad = false
                        break
                    }
                    count += 1
                    ads ?: break
                    ads!!.forEachIndexed { i, item ->
                        if (item.status == "0") {
                            if (video) {
                                AdStats.recordVideoRequest()
                            } else {
                                AdStats.recordHomeRequest()
                            }
                            canLoad = false
                            loadAd(false, item.ad_id!!, item.code!!)
                            return
                        } else {
                            if (video) {
                                AdStats.recordVideoRequest()
                            } else {
                                AdStats.recordHomeRequest()
                            }
                            AdStats.recordAdIndex(ads!!, i)
                            val maxADs = item.max!! * maxFactor
                            val dayADs = item.day!! * dayFactor
                            val hourADs = item.hour!! * hourFactor

                            val perTime = item.interval!!

                            val currentTime = System.currentTimeMillis()
                            val hourCount = AdStats.hourCount()
                            val dayCount = AdStats.dayCount()
                            val totalCount = AdStats.totalCount()
                            val lastTime = AdStats.lastShowTime()


                            // All four conditions must hold; failing any one sends the loop on to
                            // the next entry.
                            if (hourCount < hourADs && dayCount < dayADs && totalCount < maxADs && currentTime - lastTime > perTime * 1000) {
                                canLoad = false
                                loadAd(false, item.ad_id!!, item.code!!)
                                return
                            } else {
                                // after the last entry, raise the limits that were reached
                                if (i == ads!!.size - 1) {
                                    // Only a full pass that ends without a request raises the
                                    // factors, and only for the limits that the last entry had
                                    // reached.
                                    if (hourCount >= hourADs) hourFactor += 1
                                    if (dayCount >= dayADs) dayFactor += 1
                                    if (totalCount >= maxADs) maxFactor += 1
                                }

                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * A failed final request returns at once, so each chain falls back at most once. Otherwise
     * canLoad is cleared and the style's final ad is requested with isFinal true.
     */
    fun fallbackLoad(isFinal: Boolean) {
        if (!isFinal) canLoad = false else return
        if (video) {
            AdStats.recordVideoRequest()
        } else {
            AdStats.recordHomeRequest()
        }
        // The config is always read from the same key, whatever the video flag is.
        val fallBackAdStr: String? = SPUtils.getInstance().get(
            "ad_express_home_page_new",
            ""
        )
        if (!fallBackAdStr.isNullOrEmpty()) {
            val busData =
                AdConfigParser.fromJson(
                    fallBackAdStr,
                    AdConfig2Data.BusData::class.java
                )
            busData.styles?.let {
                if (video) {
                    for (i in it.indices) {
                        if (it[i].style_id == "3") {
                            // A request is made for every style that matches, so duplicate style
                            // ids lead to several requests.
                            loadAd(
                                true,
                                it[i].final_ad_id!!,
                                it[i].final_ad_code!!
                            )
                        }
                    }
                } else {
                    for (i in it.indices) {
                        if (it[i].style_id == "2") {
                            loadAd(
                                true,
                                it[i].final_ad_id!!,
                                it[i].final_ad_code!!
                            )
                        }
                    }
                }

            }

        }
    }

    /**
     * Called once per successful load with the item just appended to adList.
     */
    interface AdLoadListener {
        fun onAdLoaded(ad: AdType)
    }

    interface IndexListener {
        fun onIndex(index: Int)
    }

    /**
     * Receives the feed position of an ad whose render succeeded.
     */
    interface PositionListener {
        fun onPosition(index: Int)
    }
}
