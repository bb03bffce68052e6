package ad.init

import android.util.Log
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Show statistics of the adConfig2 ad entries, which the ad loaders check against each entry's
 * limits (hour, day, max, interval) before they dispatch it.
 *
 * Every loader runs the same few steps, each under names of its own:
 * - before each pick and dispatch a no-argument call rolls the hourly and daily counts over once
 *   the hour or the day has changed ([refresh]);
 * - an (ads, index) call picks the entry whose counts the getters then read ([select]);
 * - the getters give the picked entry's counts this hour, today and in total, and the time of its
 *   last show in ms;
 * - a (platform) call ("csj", "gdt", "rs", "sigmob") records a show of the dispatched ad on the
 *   picked entry ([record]).
 * The counts are kept per entry in SPUtils, so they survive restarts.
 */
object AdStats {

    private const val TAG = "AdStats"
    private const val FILE = "ad_stats"
    private const val KEYS = "keys"
    private const val HOUR_STAMP = "hour_stamp"
    private const val DAY_STAMP = "day_stamp"
    private const val HOUR = "_hour"
    private const val DAY = "_day"
    private const val TOTAL = "_total"
    private const val LAST = "_last"

    /** Key of the picked entry: its id, else its code. */
    private var current: String? = null

    /**
     * Counts live in their own "ad_stats" file, apart from the default SPUtils file that
     * applyAdConfig writes the slot configs to.
     */
    private fun sp() = SPUtils.getInstance(FILE)

    /**
     * Locale.US keeps the stamp in ASCII digits whatever the device locale is, so stamps written
     * under one locale still compare equal under another.
     */
    private fun stamp(pattern: String) = SimpleDateFormat(pattern, Locale.US).format(Date())

    /**
     * Keys are stored comma-joined. The empty piece that the "" default gives is dropped, so a
     * fresh file has no keys.
     */
    private fun keys(): List<String> =
        sp().get(KEYS, "").split(',').filter { it.isNotEmpty() }

    /** Clears the hourly counts when the hour has changed, and the daily ones on a new day. */
    private fun refresh() {
        val sp = sp()
        val hour = stamp("yyyyMMddHH")
        // The check is for inequality, not for a later time. On the first run, and also if the
        // clock is set back, the hourly counts reset and the stamp is stored.
        if (sp.get(HOUR_STAMP, "") != hour) {
            // The counts are zeroed before the new stamp is written. If the process stops between
            // the two steps, the next call only zeroes them again.
            keys().forEach { sp.put(it + HOUR, 0) }
            sp.put(HOUR_STAMP, hour)
        }
        val day = stamp("yyyyMMdd")
        // The hour stamp includes the date, so a new day also passes the hourly check above and
        // both counts reset.
        if (sp.get(DAY_STAMP, "") != day) {
            keys().forEach { sp.put(it + DAY, 0) }
            sp.put(DAY_STAMP, day)
        }
    }

    private fun select(ads: List<AdConfig2Data.Ads>?, index: Int) {
        // A null list or an out-of-range index throws before the assignment, which leaves the
        // previous pick in place.
        val ad = ads!![index]
        // An entry with neither id nor code leaves no pick. The getters then return 0, and record
        // files the show under the platform name.
        current = ad.id ?: ad.code
    }

    /** One show of the picked entry: +1 this hour, today and in total, and now as its last time. */
    private fun record(platform: String?) {
        // The roll-over runs before counting. Otherwise a later roll-over in the same hour or day
        // could zero out this show.
        refresh()
        // The pick is not cleared after a show, so later (platform) calls with no new pick still
        // count on the same entry.
        val key = current ?: platform ?: return
        val sp = sp()
        val known = keys()
        // Registering the key is what lets refresh reset its hourly and daily counts. Keys are
        // never removed.
        if (key !in known) sp.put(KEYS, (known + key).joinToString(","))
        for (suffix in arrayOf(HOUR, DAY, TOTAL)) sp.put(key + suffix, sp.get(key + suffix, 0) + 1)
        // This is wall-clock ms, compared by the loaders against each entry's interval.
        sp.put(key + LAST, System.currentTimeMillis())
        Log.d(TAG, "show $platform on $key")
    }

    /**
     * With no pick every count is 0, whatever was recorded before.
     */
    private fun count(suffix: String): Int {
        val key = current ?: return 0
        return sp().get(key + suffix, 0)
    }

    private fun lastTime(): Long {
        val key = current ?: return 0L
        return sp().get(key + LAST, 0L)
    }

    /** Stores each adConfig2 slot as JSON under its code, the SP key the loaders read it from. */
    @JvmStatic
    fun applyAdConfig(data: List<AdConfig2Data.BusData>?) {
        // A null list stores nothing. A slot whose code repeats an earlier one overwrites it.
        data?.forEach { SPUtils.getInstance().put(it.code, GsonUtil.GsonString(it)) }
    }

    // ---- before a pick or a dispatch
    fun recordRequest() = refresh()
    fun recordAttempt() = refresh()
    fun reset() = refresh()
    fun reportSplashStart() = refresh()
    fun refreshStats() = refresh()
    fun refreshRecords() = refresh()
    fun refreshBannerCounters() = refresh()
    fun markBannerRequest() = refresh()
    fun logStep() = refresh()
    fun reportFallback() = refresh()
    fun reportBannerRequest() = refresh()
    fun reportNativeBannerRequest() = refresh()
    fun markVideoAdRequest() = refresh()
    fun logAdRequest() = refresh()
    fun reportRequest() = refresh()
    fun printLog() = refresh()
    fun recordVideoRequest() = refresh()
    fun recordHomeRequest() = refresh()
    fun checkInteractionStats() = refresh()
    fun checkFullScreenStats() = refresh()

    // ---- pick entry [index] of [ads]
    fun setCurrentAd(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    /**
     * None of these counts anything, whatever the name says. Only the (platform) calls below add a
     * show.
     */
    fun recordAdConfig(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun recordItem(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun recordAd(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun recordAdIndex(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun recordAdShow(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun recordAdStatus(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun recordBannerAd(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun recordShow(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun selectBannerAd(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun markShown(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun markAd(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun markAdChecked(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun markAdShown(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun markAdUsed(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun prepareAd(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun loadAdStats(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun loadShowCounts(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun loadFullScreenStats(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)
    fun loadInteractionStats(ads: List<AdConfig2Data.Ads>?, index: Int) = select(ads, index)

    // ---- the dispatched ad was shown (or loaded) on [platform]
    fun recordShow(platform: String?) = record(platform)
    /**
     * A load counts the same as a show: each one adds 1 to all three counts.
     */
    fun recordLoaded(platform: String?) = record(platform)
    fun recordPlatform(platform: String?) = record(platform)
    fun recordSuccess(platform: String?) = record(platform)
    fun recordSource(platform: String?) = record(platform)
    fun recordAdLoad(platform: String?) = record(platform)
    fun recordBannerLoaded(platform: String?) = record(platform)
    fun recordFullScreenShow(platform: String?) = record(platform)
    fun recordInteractionShow(platform: String?) = record(platform)
    fun recordHomeSuccess(platform: String?) = record(platform)
    fun recordVideoSuccess(platform: String?) = record(platform)
    fun recordVideoAdShown(platform: String?) = record(platform)
    fun reportShow(platform: String?) = record(platform)
    fun reportShown(platform: String?) = record(platform)
    fun reportAdSource(platform: String?) = record(platform)
    fun reportBannerLoaded(platform: String?) = record(platform)
    fun reportBannerShow(platform: String?) = record(platform)
    fun reportNativeBannerShow(platform: String?) = record(platform)
    fun logAdShow(platform: String?) = record(platform)

    // ---- shows of the picked entry this hour
    fun getHourCount() = count(HOUR)
    fun hourCount() = count(HOUR)
    fun getHourShowCount() = count(HOUR)
    fun hourShowCount() = count(HOUR)
    fun getHourShown() = count(HOUR)
    /**
     * Clicks and requests are not counted separately. These return the same show count as the
     * rest.
     */
    fun getHourClickCount() = count(HOUR)
    fun getHourRequestCount() = count(HOUR)
    fun getBannerHourCount() = count(HOUR)
    fun getFullScreenHourCount() = count(HOUR)
    fun getInteractionHourCount() = count(HOUR)

    // ---- today
    fun getDayCount() = count(DAY)
    fun dayCount() = count(DAY)
    fun getDayShowCount() = count(DAY)
    fun dayShowCount() = count(DAY)
    fun getDayShown() = count(DAY)
    fun getDayClickCount() = count(DAY)
    fun getDayRequestCount() = count(DAY)
    fun getBannerDayCount() = count(DAY)
    fun getFullScreenDayCount() = count(DAY)
    fun getInteractionDayCount() = count(DAY)

    // ---- in total
    fun getMaxCount() = count(TOTAL)
    fun maxCount() = count(TOTAL)
    fun getTotalCount() = count(TOTAL)
    fun totalCount() = count(TOTAL)
    fun getTotalShowCount() = count(TOTAL)
    fun totalShowCount() = count(TOTAL)
    fun getMaxShowCount() = count(TOTAL)
    fun getMaxShown() = count(TOTAL)
    fun getTotalClickCount() = count(TOTAL)
    fun getMaxRequestCount() = count(TOTAL)
    fun getBannerTotalCount() = count(TOTAL)
    fun getFullScreenTotalCount() = count(TOTAL)
    fun getInteractionTotalCount() = count(TOTAL)

    // ---- time of the last show, ms (0 = never)
    fun getLastShowTime() = lastTime()
    fun lastShowTime() = lastTime()
    fun getLastShownTime() = lastTime()
    fun lastShownTime() = lastTime()
    fun getLastTime() = lastTime()
    fun getLastLoadTime() = lastTime()
    fun getLastRequestTime() = lastTime()
    fun getLastClickTime() = lastTime()
    fun getBannerLastShowTime() = lastTime()
    fun getFullScreenLastTime() = lastTime()
    fun getInteractionLastTime() = lastTime()
}
