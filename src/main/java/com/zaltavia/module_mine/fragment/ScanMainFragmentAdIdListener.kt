/*
 * Receives the ad id that the express ad manager selects and takes no action on it.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class ScanMainFragmentAdIdListener : DialogNativeExpressManager.AdIdListener {
    override fun onAdIdSelected(realAdId: String?) {
    }
}
