/*
 * Maps a SystemEnum to its name, and stores its id as the app id in ConfigManager when its
 * packgName matches this app's package.
 */
package com.zaltavia.frame.api.config

import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.utils.Utils

object AppIdMatcher : (SystemEnum) -> String {
    override fun invoke(se: SystemEnum): String {
        if (Utils.getAppContext().packageName == se.packgName) {
            ConfigManager.setAppId(se.id)
        }
        return se.name
    }
}
