/*
 * Accepts the chosen ad id from DialogNativeExpressManager and discards it.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class SignAdListener :DialogNativeExpressManager.AdIdListener{
    override fun onAdIdSelected(ad_id: String?) {
    }
}
