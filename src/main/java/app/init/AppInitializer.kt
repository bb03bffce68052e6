package app.init

import ads.reward.AdAppConfig
import ads.reward.JxwConfigurator
import ads.reward.UmengInitializer

/**
 * What starts once the user has accepted the privacy policy: Umeng, the JXW credentials and the
 * ad SDKs (through AdSdkInitializer).
 */
object AppInitializer {

    fun initialize() {
        // Umeng starts first and the ad SDKs last. Each call repeats all three steps.
        UmengInitializer.initUmeng()
        JxwConfigurator.configureJxw()
        AdAppConfig.initAdSdk()
    }
}
