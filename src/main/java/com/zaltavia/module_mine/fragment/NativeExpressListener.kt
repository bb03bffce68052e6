/*
 * Receives the chosen native ad id and ignores it, because the body is empty.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.AnswerNativeExpressManager

/**
 * 广告加载监听
 */
class NativeExpressListener : AnswerNativeExpressManager.AdIdListener {
    override fun onAdIdSelected(ad_id: String?) {

    }
}
