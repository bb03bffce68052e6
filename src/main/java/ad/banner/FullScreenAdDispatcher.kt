/*
 * Chooses and loads one full-screen video ad from a JSON ad config stored in SPUtils under
 * "short_video_full_screen". requestAd parses the config and takes the ads list of the style whose
 * style_id is "24". It then makes passes over that list, checking each ad's status and its hourly,
 * daily, total and interval limits against counts from AdStats. The first ad that qualifies, or
 * the style's final ad as a fallback, goes to showAd. showAd routes the ad id to a loader, and a
 * failed non-final load falls back to the final ad.
 */
package ad.banner

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data.Ads
import com.zaltavia.utils.bean.AdConfig2Data.BusData
import com.zaltavia.utils.bean.AdConfig2Data.Style
import com.zaltavia.utils.sp.SPUtils
import ad.csj.FullScreenVideoLoader
import ad.init.AdConfigParser
import ad.init.AdStats

class FullScreenAdDispatcher(val activity: Activity) {
    val platform = "gdt"

    private var adIdListener: AdIdCallback? = null

    private var statusListener: AdStatusCallback? = null

    /**
     * Set to false once requestAd has picked an ad, so later requestAd calls on this instance skip
     * the selection loop.
     */
    var isActive = true

    /**
     * Multipliers on each ad's day, total and hour limits. They only grow, and they persist across
     * passes and across calls on this instance.
     */
    private var dayStep = 1
    private var adIdOffset = 1
    private var hourStep = 1

    /**
     * When isFinal is false, a load error retries with the final ad of each "24" style. A final
     * ad's error is dropped, so a fallback can never trigger another fallback.
     */
    private fun loadFullScreen(isFinal: Boolean, code: String) {
        FullScreenVideoLoader().loadAd(activity, code, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(errorCode: Int, message: String?) {
                if (!isFinal) {
                    AdStats.checkFullScreenStats()
                    val string = SPUtils.getInstance().get("short_video_full_screen", "") as String?
                    if (string != null && string.isNotEmpty()) {
                        val adData = AdConfigParser.fromJson(string, BusData::class.java).styles
                        adData?.let {
                            for (i in it.indices) {
                                if (adData[i].style_id == "24") {
                                    showAd(true, adData[i].final_ad_id, adData[i].final_ad_code)
                                }
                            }
                        }
                    }

                }
            }

            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
            }

            // Only a non-null loaded ad is counted, under the "csj" tag.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                if (ad != null) {
                    AdStats.recordFullScreenShow("csj")
                }
            }
        })
    }

    private fun loadPlaceholder(isFinal: Boolean, code: String) {}
    /**
     * The id listener hears the id before routing, even when the id is null or unknown. Ids "1"
     * and "2" require a non-null code, because the !! throws on null. Any other id does nothing
     * after the listener is told.
     */
    fun showAd(isFinal: Boolean, id: String?, code: String?) {
        adIdListener?.onAdSelected(id)
        id?.let {
            when (it) {
                "1" -> {
                    loadFullScreen(isFinal, code!!)
                }
                "2" -> {
                    loadPlaceholder(isFinal, code!!)
                }
                "3" -> {
                    ToastUtil.showToast("加载快手banner")
                }
                "4" -> {
                    ToastUtil.showToast("加载搜狗banner")
                }
            }
        }
    }

    /**
     * Returns quietly if the config is missing, empty, or has no "24" style with ads; the status
     * listener is not told.
     */
    fun requestAd() {
        val string = SPUtils.getInstance().get("short_video_full_screen", "") as String?
        if (string != null && string.isNotEmpty()) {
            val busData = AdConfigParser.fromJson(string, BusData::class.java)
            var item: Style? = null
            var adArray: ArrayList<Ads>? = null
            val adData = busData.styles
            adData?.let {
                for (i in adData.indices) {
                    // Scanning continues after a match, so with duplicate "24" styles the last one
                    // wins. A match whose ads list is null throws.
                    if (adData[i].style_id == "24") {
                        item = adData[i]
                        adArray = adData[i].ads
                        if (adArray == null) throw KotlinNullPointerException() else continue
                    }
                }
            }
            if (adArray == null) return
            var count = 0
            while (isActive) {
                count++
                if (count > 10) {
                    AdStats.checkFullScreenStats()
                    showAd(true,item?.final_ad_id?:"",item?.final_ad_code?:"")
                    return
                }
                for (index in adArray!!.indices) {
                    // 1.判断ads内的status是否为"0"
                    if (adArray!![index].status == "0") {
                        // Status "0" means the ad bypasses all frequency limits and is shown at
                        // once.
                        AdStats.checkFullScreenStats()
                        isActive = false
                        // 播放当前广告
                        showAd(false,adArray!![index].ad_id,adArray!![index].code)
                        return
                    } else {
                        AdStats.checkFullScreenStats()
                        // 否则按照次数频率展示广告
                        // 获取保存的数据
                        AdStats.loadFullScreenStats(adArray!!, index)
                        //计算当前配置的播放限制次数
                        val max = (adArray!![index].max ?: 0) * adIdOffset
                        // A missing limit becomes 0, and 0 times any step stays 0. With counts of
                        // zero or more, such an ad never qualifies, so only the ten-pass fallback
                        // can move past it.
                        val day = (adArray!![index].day ?: 0) * dayStep
                        val hour = (adArray!![index].hour ?: 0) * hourStep
                        val interval = (adArray!![index].interval ?: 0)
                        // These counts are read after loadFullScreenStats for this index, so they
                        // belong to the current ad.
                        val hour_ = AdStats.getFullScreenHourCount()
                        val day_ = AdStats.getFullScreenDayCount()
                        val max_ = AdStats.getFullScreenTotalCount()
                        val interval_ = AdStats.getFullScreenLastTime()
                        // 判断每小时播放次数是否小于配置次数
                        if (hour_ < hour) {
                            // 判断每天播放次数是否小于配置次数
                            if (day_ < day) {
                                // 判断当前视频总共播放次数是否小于配置次数
                                if (max_ < max) {
                                    // 判断间隔时间是否大于配置时间,配置的间隔单位为秒
                                    if (System.currentTimeMillis() - interval_ > interval * 1000) {
                                        // 播放当前广告并结束循环
                                        isActive = false
                                        // Interval is in seconds and the last time is in
                                        // milliseconds. For example, interval 30 with the last
                                        // show 20 s ago gives 20000 > 30000, which is false, so
                                        // the ad is skipped.
                                        showAd(false,adArray!![index].ad_id,adArray!![index].code)
                                        return
                                    }
                                    // 如果不为兜底广告且播放次数未达上限,最后一条逻辑结束
                                    if (index == adArray!!.size - 1) {
                                        // 播放兜底广告并结束循环
                                        isActive = false
                                        // There is no return here. Clearing isActive still ends
                                        // the while loop once the for loop finishes.
                                        AdStats.checkFullScreenStats()
                                        showAd(true,item?.final_ad_id?:"",item?.final_ad_code?:"")
                                    }
                                } else {
                                    // 当前广告达到播放限制,且为广告组最后一条
                                    if (index == adArray!!.size - 1) {
                                        // 当前广告已达上限,手动+1
                                        if (hour_ >= hour) hourStep += 1
                                        // Only the last ad's exceeded limits grow their steps. For
                                        // example, hour 2 with hour_ 2 makes hourStep 2, so the
                                        // next pass compares against 4.
                                        if (day_ >= day) dayStep += 1
                                        if (max_ >= max) adIdOffset += 1
                                    }
                                }
                            } else {
                                // 当前广告达到播放限制,且为广告组最后一条
                                if (index == adArray!!.size - 1) {
                                    // 当前广告已达上限,手动+1
                                    if (hour_ >= hour) hourStep += 1
                                    if (day_ >= day) dayStep += 1
                                    if (max_ >= max) adIdOffset += 1
                                }
                            }
                        } else {
                            // 当前广告达到播放限制,且为广告组最后一条
                            if (index == adArray!!.size - 1) {
                                // 当前广告已达上限,手动+1
                                if (hour_ >= hour) hourStep += 1
                                if (day_ >= day) dayStep += 1
                                if (max_ >= max) adIdOffset += 1
                            }
                        }
                    }
                }
            }
        }
    }

    fun setAdStatusListener(l: AdStatusCallback) {
        statusListener = l
    }

    /**
     * The listener is told each id passed to showAd, including fallback ids.
     */
    fun setAdIdListener(l: AdIdCallback) {
        adIdListener = l
    }

    interface AdStatusCallback {
        fun onNoAd()
        fun onError()
        fun onLoaded()
    }

    interface AdIdCallback {
        fun onAdSelected(id: String?)
    }
}
