/*
 * Starts the ad SDKs. initAllSdks configures TTAdSdk with mediation on, starts it, then
 * initializes GDTAdSdk, while initSigmob separately starts WindAds with the context from Utils.
 * The TTAdManager is stored in adManager only once the asynchronous start callback runs, so
 * adManager and getAdManager return null until then.
 */
package ad.init

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.comm.managers.GDTAdSdk
import com.sigmob.windad.WindAdOptions
import com.sigmob.windad.WindAds
import com.zaltavia.utils.Utils

/**
 * 广告SDK初始化器 - 负责初始化广告SDK
 */
object AdSdkInitializer {
    /**
     * These JVM accessor names are needed because the default getter of adManager would have the
     * same JVM signature as the explicit getAdManager function below.
     */
    @set:JvmName("updateAdManager") @get:JvmName("adManagerValue")
    var adManager: TTAdManager? = null
    val TAG = "AdUtils"
    // the forms the loaders call it by
    val instance get() = this
    val tag get() = TAG
    fun getAdManager() = adManager

    /**
     * 初始化穿山甲和广点通广告SDK
     */
    @JvmStatic
    fun initAllSdks(
        context: Application,
        csjAppid: String,
        csjAppname: String,
        gdtAppid: String,
        sigmobAppid: String,
        sigmobAppkey: String,
        ruishiAppid: String
    ) {
        // 穿山甲
        val config = TTAdConfig.Builder()
            .appName(csjAppname)
            .appId(csjAppid)
            .useTextureView(true)
            .titleBarTheme(0)
            .allowShowNotify(true)
            .debug(false)
            .directDownloadNetworkType(4, 5, 3)
            .supportMultiProcess(true)
            .useMediation(true)
            .build()

        TTAdSdk.init(context, config)

        // Both the success callback and the fail callback store the manager, so adManager is
        // filled however start ends.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                adManager = TTAdSdk.getAdManager()
            }

            override fun fail(code: Int, msg: String?) {
                adManager = TTAdSdk.getAdManager()
            }
        })

        // 广点通
        GDTAdSdk.init(context, gdtAppid)
    }

    /**
     * 初始化 Sigmob 广告SDK
     */
    fun initSigmob(sigmobAppid: String, sigmobAppkey: String) {
        WindAds.sharedAds().startWithOptions(Utils.getAppContext(), WindAdOptions(sigmobAppid, sigmobAppkey))
    }
}
