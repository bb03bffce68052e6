/*
 * Implements the ad-id callback with an empty body, so any selected id is ignored.
 */
package app.mine.dialog

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoOpExpressListener : DialogNativeExpressManager.AdIdListener {
    /**
     * 获取广告ID
     */
    override fun onAdIdSelected(ad_id: String?) {
    }
}
