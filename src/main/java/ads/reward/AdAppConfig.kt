package ads.reward

import ad.init.AdSdkInitializer
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * The ad SDKs' app ids and the media (slot) ids the pages load, read from string resources, and
 * the start of the ad SDKs. Callers reach it as AdAppConfig, AdAppConfig.config,
 * AdAppConfig.instance and AdAppConfig.getInstance().
 */
object AdAppConfig {

    /**
     * config and instance are this same object, exposed as static fields for Java callers.
     */
    @JvmField
    val config: AdAppConfig = this

    @JvmField
    val instance: AdAppConfig = this

    fun getInstance(): AdAppConfig = this

    /**
     * This is read from resources on every access and never cached.
     */
    val splashMediaId: String
        get() = ResUtils.getString(R.string.ad_splash_media_id)

    val rewardMediaId: String
        get() = ResUtils.getString(R.string.ad_reward_media_id)

    /** Full-screen video slot; also read as getFullMediaId(), fullScreenAdId(), fullScreenVideoId(). */
    val fullMediaId: String
        /**
         * The JvmName keeps the Java getter as fullMediaId(), so it does not clash with the
         * explicit getFullMediaId() below.
         */
        @JvmName("fullMediaId") get() = ResUtils.getString(R.string.ad_full_media_id)

    fun getFullMediaId(): String = fullMediaId

    fun fullScreenAdId(): String = fullMediaId

    fun fullScreenVideoId(): String = fullMediaId

    /** Starts CSJ (GroMore), GDT, Sigmob, Kuaishou and Baidu; runs once the user is not in skin mode. */
    fun initAdSdk() {
        val sigmobAppId = ResUtils.getString(R.string.ad_sigmob_appid)
        val sigmobAppKey = ResUtils.getString(R.string.ad_sigmob_appkey)
        AdSdkInitializer.initAllSdks(
            Utils.getApplication(),
            ResUtils.getString(R.string.ad_csj_appid),
            ResUtils.getString(R.string.ad_csj_appname),
            ResUtils.getString(R.string.ad_gdt_appid),
            sigmobAppId,
            sigmobAppKey,
            ResUtils.getString(R.string.ad_ruishi_appid)
        )
        // Sigmob is also started directly after initAllSdks, with the same id and key read once
        // above.
        AdSdkInitializer.initSigmob(sigmobAppId, sigmobAppKey)
        RewardAdManager2.initSdk()
        RewardAdManager.initSdk()
    }
}
