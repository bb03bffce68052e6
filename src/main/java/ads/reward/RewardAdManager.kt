/*
 * Picks this app's ad-SDK app id and app name from string resources, keyed by the configured app
 * id, and initializes the rewarded-video SDK with them. It then loads a rewarded video on the
 * current top activity and shows it as soon as loading finishes. initSdk is expected to run before
 * loadAd. The shared rewardAd field links loadAd and the listener: loadAd writes it, and the
 * listener reads it back to show the ad.
 */
package ads.reward

import android.util.Log
import app.navigation.ActivityStackManager
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils.getString
import com.zaltavia.utils.Utils

object RewardAdManager {

    /**
     * Holds the most recently created ad. Each loadAd call replaces it, and RewardAdListener reads
     * it instead of keeping its own reference.
     */
    var rewardAd: RewardVideoAd? = null

    /**
     * Sdk初始化
     */
    fun initSdk() {
        // Both values keep their initial values when the configured app id matches no branch
        // below, and the SDK is still initialized with them.
        var appId : String = ""
        var appName : String = ""

        // Branches are tried top to bottom and only the first equal id runs. Each branch reads a
        // matching appid/appname resource pair.
        when(ConfigManager.getAppId()) {
            SystemEnum.CAIPU.id -> {
                appId = getString(R.string.jrcp_baidu_appid)
                appName = getString(R.string.jrcp_baidu_appname)
            }
            SystemEnum.YZ.id -> {
                appId = getString(R.string.yz_baidu_appid)
                appName = getString(R.string.yz_baidu_appname)
            }
            SystemEnum.ZQB.id -> {
                appId = getString(R.string.zqb_baidu_appid)
                appName = getString(R.string.zqb_baidu_appname)
            }
            SystemEnum.TJZ.id -> {
                appId = getString(R.string.tjz_baidu_appid)
                appName = getString(R.string.tjz_baidu_appname)
            }
            SystemEnum.YXJL.id -> {
                appId = getString(R.string.yxjl_baidu_appid)
                appName = getString(R.string.yxjl_baidu_appname)
            }
            SystemEnum.HBKD.id -> {
                appId = getString(R.string.hbkd_baidu_appid)
                appName = getString(R.string.hbkd_baidu_appname)
            }
            SystemEnum.HBKD2.id -> {
                appId = getString(R.string.hbkd2_baidu_appid)
                appName = getString(R.string.hbkd2_baidu_appname)
            }
            SystemEnum.LSDD.id -> {
                appId = getString(R.string.lsdd_baidu_appid)
                appName = getString(R.string.lsdd_baidu_appname)
            }
            SystemEnum.XKWY.id -> {
                appId = getString(R.string.xkwy_baidu_appid)
                appName = getString(R.string.xkwy_baidu_appname)
            }
            SystemEnum.XZMNQ.id -> {
                appId = getString(R.string.xzmnq_baidu_appid)
                appName = getString(R.string.xzmnq_baidu_appname)
            }
            SystemEnum.XQ.id -> {
                appId = getString(R.string.xq_baidu_appid)
                appName = getString(R.string.xq_baidu_appname)
            }
            SystemEnum.JJXLD.id -> {
                appId = getString(R.string.jjxld_baidu_appid)
                appName = getString(R.string.jjxld_baidu_appname)
            }
            SystemEnum.JJLCG.id -> {
                appId = getString(R.string.jjlcg_baidu_appid)
                appName = getString(R.string.jjlcg_baidu_appname)
            }
            SystemEnum.MMY.id -> {
                appId = getString(R.string.mmy_baidu_appid)
                appName = getString(R.string.mmy_baidu_appname)
            }
            SystemEnum.KXZH.id -> {
                appId = getString(R.string.kxzh_baidu_appid)
                appName = getString(R.string.kxzh_baidu_appname)
            }
            SystemEnum.HXDDZ.id -> {
                appId = getString(R.string.hxddz_baidu_appid)
                appName = getString(R.string.hxddz_baidu_appname)
                }
            SystemEnum.XQDS.id -> {
                appId = getString(R.string.xqds_baidu_appid)
                appName = getString(R.string.xqds_baidu_appname)
            }

            SystemEnum.ZQB.id -> {
                appId = getString(R.string.zqb_baidu_appid)
                appName = getString(R.string.zqb_baidu_appname)
            }

        }
        // Uses the application context from Utils, while loadAd uses the top activity.
        BDAdConfig.Builder()
            .setAppName(appName)
            .setAppsid(appId)
            .build(Utils.getAppContext())
            .init()

    }
    /**
     * 加载激励视频广告，加载完成后直接展示
     */
    fun loadAd(){

        // Each call builds a new ad and a new listener on whatever activity is on top at that
        // moment. Showing happens only later, from the listener's onAdLoaded.
        rewardAd = RewardVideoAd(ActivityStackManager.getInstance().getTopActivity(), "REWARD_AD_PLACEMENT_ID", RewardAdListener())
        rewardAd?.load()
    }

    /**
     * A nested class rather than an inner one, so it holds no link to the ad it serves. It reaches
     * the ad only through RewardAdManager.rewardAd, which is whichever ad loadAd created last.
     */
    class RewardAdListener : RewardVideoAd.RewardVideoAdListener{

        /**
         * Click, close, show, skip, download and completion events are received but have no
         * handling.
         */
        override fun onAdClick() {

        }

        override fun onAdClose(progress: Float) {

        }

        override fun onAdFailed(errorMessage: String?) {
            // errorMessage may be null. Kotlin's toString on a null reference yields the text
            // "null", so the log call still gets a string.
            Log.e("XXXXXXX",errorMessage.toString())
        }

        override fun onAdLoaded() {

            // Shows the ad currently stored in the shared field, and does nothing if the field is
            // null.
            rewardAd?.show()
        }

        override fun onAdShow() {

        }

        override fun onAdSkip(progress: Float) {

        }

        override fun onRewardVerify(verified: Boolean) {
            // Logs the same message whether verified is true or false. Nothing else is done with
            // the result here.
            Log.e("XXXXXXX","reward")
        }

        override fun onVideoDownloadFailed() {

        }

        override fun onVideoDownloadSuccess() {

        }

        override fun playCompletion() {

        }



    }
}
