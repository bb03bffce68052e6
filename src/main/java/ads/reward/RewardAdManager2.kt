/*
 * Initializes KsAdSDK for whichever app variant is running, then loads a rewarded video and shows
 * it as soon as it arrives. initSdk resolves an app id and name from string resources keyed by
 * ConfigManager's app id and hands them to KsAdSDK.init, so it has to run before loadRewardAd,
 * which reads the SDK's load manager. Load results go to RewardLoadListener, which attaches a
 * RewardInteractionListener to the first ad and shows it on the top activity of
 * ActivityStackManager. Errors and reward callbacks are only logged; nothing is returned to
 * callers.
 */
package ads.reward

import android.util.Log
import app.navigation.ActivityStackManager
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * Singleton with no fields, so every call works only from SDK and config state.
 */
object RewardAdManager2 {

    /**
     * Reads the variant id once, maps it to a pair of string resources, and initializes the SDK
     * with them; loadRewardAd depends on this having run first.
     */
    fun initSdk() {
        // Declared without initial values; every when branch, else included, assigns both, which
        // the compiler requires before they are passed to the builder.
        var appId: String
        var appName: String
        // Compared against each SystemEnum entry's id in order, and the first matching branch
        // wins. For example, an id equal to SystemEnum.YZ.id picks the yz_ks_appid and
        // yz_ks_appname resources.
        val id = ConfigManager.getAppId()
        // Pick the Kuaishou app id and name that belong to the current app; unknown apps fall back to ZQB
        when (id) {
            SystemEnum.CAIPU.id -> {
                appId = ResUtils.getString(R.string.jrcp_ks_appid)
                appName = ResUtils.getString(R.string.jrcp_ks_appname)
            }
            SystemEnum.YYQ.id -> {
                appId = ResUtils.getString(R.string.yyq_ks_appid)
                appName = ResUtils.getString(R.string.yyq_ks_appname)
            }
            SystemEnum.YZ.id -> {
                appId = ResUtils.getString(R.string.yz_ks_appid)
                appName = ResUtils.getString(R.string.yz_ks_appname)
            }
            SystemEnum.ZQB.id -> {
                appId = ResUtils.getString(R.string.zqb_ks_appid)
                appName = ResUtils.getString(R.string.zqb_ks_appname)
            }
            SystemEnum.TJZ.id -> {
                appId = ResUtils.getString(R.string.tjz_ks_appid)
                appName = ResUtils.getString(R.string.tjz_ks_appname)
            }
            SystemEnum.YXJL.id -> {
                appId = ResUtils.getString(R.string.yxjl_ks_appid)
                appName = ResUtils.getString(R.string.yxjl_ks_appname)
            }
            SystemEnum.HBKD.id -> {
                appId = ResUtils.getString(R.string.hbkd_ks_appid)
                appName = ResUtils.getString(R.string.hbkd_ks_appname)
            }
            SystemEnum.HBKD2.id -> {
                appId = ResUtils.getString(R.string.hbkd2_ks_appid)
                appName = ResUtils.getString(R.string.hbkd2_ks_appname)
            }
            SystemEnum.LSDD.id -> {
                appId = ResUtils.getString(R.string.lsdd_ks_appid)
                appName = ResUtils.getString(R.string.lsdd_ks_appname)
            }
            SystemEnum.XKWY.id -> {
                appId = ResUtils.getString(R.string.xkwy_ks_appid)
                appName = ResUtils.getString(R.string.xkwy_ks_appname)
            }
            SystemEnum.XZMNQ.id -> {
                appId = ResUtils.getString(R.string.xzmnq_ks_appid)
                appName = ResUtils.getString(R.string.xzmnq_ks_appname)
            }
            SystemEnum.XQ.id -> {
                appId = ResUtils.getString(R.string.xq_ks_appid)
                appName = ResUtils.getString(R.string.xq_ks_appname)
            }
            SystemEnum.JJXLD.id -> {
                appId = ResUtils.getString(R.string.jjxld_ks_appid)
                appName = ResUtils.getString(R.string.jjxld_ks_appname)
            }
            SystemEnum.JJLCG.id -> {
                appId = ResUtils.getString(R.string.jjlcg_ks_appid)
                appName = ResUtils.getString(R.string.jjlcg_ks_appname)
            }
            SystemEnum.MMY.id -> {
                appId = ResUtils.getString(R.string.mmy_ks_appid)
                appName = ResUtils.getString(R.string.mmy_ks_appname)
            }
            SystemEnum.KXZH.id -> {
                appId = ResUtils.getString(R.string.kxzh_ks_appid)
                appName = ResUtils.getString(R.string.kxzh_ks_appname)
            }
            SystemEnum.SCZH.id -> {
                appId = ResUtils.getString(R.string.sczh_ks_appid)
                appName = ResUtils.getString(R.string.sczh_ks_appname)
            }
            SystemEnum.HXDDZ.id -> {
                appId = ResUtils.getString(R.string.hxddz_ks_appid)
                appName = ResUtils.getString(R.string.hxddz_ks_appname)
            }
            SystemEnum.XQDS.id -> {
                appId = ResUtils.getString(R.string.xqds_ks_appid)
                appName = ResUtils.getString(R.string.xqds_ks_appname)
            }
            SystemEnum.ZZB.id -> {
                appId = ResUtils.getString(R.string.zzb_ks_appid)
                appName = ResUtils.getString(R.string.zzb_ks_appname)
            }
            SystemEnum.XZ.id -> {
                appId = ResUtils.getString(R.string.xz_ks_appid)
                appName = ResUtils.getString(R.string.xz_ks_appname)
            }
            SystemEnum.ZQK.id -> {
                appId = ResUtils.getString(R.string.zqk_ks_appid)
                appName = ResUtils.getString(R.string.zqk_ks_appname)
            }
            SystemEnum.YW.id -> {
                appId = ResUtils.getString(R.string.yw_ks_appid)
                appName = ResUtils.getString(R.string.yw_ks_appname)
            }
            SystemEnum.YW.id -> {
                appId = ResUtils.getString(R.string.yw_ks_appid)
                appName = ResUtils.getString(R.string.yw_ks_appname)
            }
            SystemEnum.WIFIJSGJ.id -> {
                appId = ResUtils.getString(R.string.wifijsgj_ks_appid)
                appName = ResUtils.getString(R.string.wifijsgj_ks_appname)
            }
            SystemEnum.JKZS.id -> {
                appId = ResUtils.getString(R.string.jkzs_ks_appid)
                appName = ResUtils.getString(R.string.jkzs_ks_appname)
            }
            // The enum entry is spelled WIFIMMQ but the resources use the wifimnq prefix, so
            // renaming either side must keep the two paired.
            SystemEnum.WIFIMMQ.id -> {
                appId = ResUtils.getString(R.string.wifimnq_ks_appid)
                appName = ResUtils.getString(R.string.wifimnq_ks_appname)
            }
            SystemEnum.TTXXX.id -> {
                appId = ResUtils.getString(R.string.ttxxx_ks_appid)
                appName = ResUtils.getString(R.string.ttxxx_ks_appname)
            }
            SystemEnum.PIA2.id -> {
                appId = ResUtils.getString(R.string.pia2_ks_appid)
                appName = ResUtils.getString(R.string.pia2_ks_appname)
            }
            else -> {
                appId = ResUtils.getString(R.string.zqb_ks_appid)
                appName = ResUtils.getString(R.string.zqb_ks_appname)
            }
        }
        // Config carries only the resolved id and name, with the context taken from
        // Utils.getAppContext.
        KsAdSDK.init(
            Utils.getAppContext(),
            SdkConfig.Builder()
                .appId(appId)
                .appName(appName)
                .build()
        )
    }

    /**
     * Requests one rewarded video; the outcome arrives through a new RewardLoadListener rather
     * than a return value.
     */
    fun loadRewardAd() {
        val mLoadManager: KsLoadManager? = KsAdSDK.getLoadManager()
        // When getLoadManager returns null the safe call skips the request, so no listener
        // callback fires and nothing is logged.
        mLoadManager?.loadRewardVideoAd(
            KsScene.Builder(9533000001L).build(),
            RewardLoadListener()
        )
    }

    /**
     * A fresh instance per load request; it keeps no state between loads.
     */
    class RewardLoadListener : KsLoadManager.RewardVideoAdListener {
        /**
         * Code and message are logged as two separate entries; a null msg is logged as the text
         * null.
         */
        override fun onError(code: Int, msg: String?) {
            Log.e("XXXXXXX", code.toString())
            Log.e("XXXXXXX", msg.toString())
        }

        override fun onRewardVideoResult(p0: MutableList<KsRewardVideoAd>?) {

        }

        /**
         * Logs succeed before checking the list, so a null or empty result still produces that
         * entry but shows nothing.
         */
        override fun onRewardVideoAdLoad(list: MutableList<KsRewardVideoAd>?) {
            Log.e("XXXXXXX", "succeed")
            if (!list.isNullOrEmpty() && list.size > 0) {
                // Only the first ad is used and any others in the list are dropped; the listener
                // is attached before showing so callbacks raised during playback reach it.
                list[0].setRewardAdInteractionListener(RewardInteractionListener())
                // Shows on whatever activity is currently at the top of ActivityStackManager's
                // stack, passing null as the second argument instead of a play config.
                list[0].showRewardVideoAd(ActivityStackManager.getInstance().topActivity, null)
            }
        }

        /**
         * Nested inside RewardLoadListener and created once for each shown ad; it keeps no state
         * and only logs a few events.
         */
        class RewardInteractionListener : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() {

            }

            override fun onPageDismiss() {

            }

            /**
             * Both error values are logged raw, one entry each, with no handling beyond that.
             */
            override fun onVideoPlayError(p0: Int, p1: Int) {
                Log.e("XXXXXXX", p0.toString())
                Log.e("XXXXXXX", p1.toString())
            }

            override fun onVideoPlayEnd() {

            }

            override fun onVideoSkipToEnd(p0: Long) {

            }

            override fun onVideoPlayStart() {

            }

            /**
             * Logs a step marker followed by both integers as three separate entries under the
             * same style of tag.
             */
            override fun onRewardStepVerify(p0: Int, p1: Int) {
                Log.e("XXXXXXXXX", "step")
                Log.e("XXXXXXX", p0.toString())
                Log.e("XXXXXXX", p1.toString())
            }

            /**
             * Only logs a marker; nothing else in this object is notified when the reward is
             * verified, so any reward handling needs a hook here.
             */
            override fun onRewardVerify() {
                Log.e("XXXXXXXXX", "reward")
            }

            override fun onExtraRewardVerify(p0: Int) {

            }

        }
    }
}
