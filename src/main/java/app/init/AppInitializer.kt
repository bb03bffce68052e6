package app.init

import ads.reward.JxwConfigurator
import ads.reward.UmengInitializer

/**
 * What starts once the user has accepted the privacy policy: Umeng and the JXW credentials.
 */
object AppInitializer {

    fun initialize() {
        UmengInitializer.initUmeng()
        JxwConfigurator.configureJxw()
    }
}
