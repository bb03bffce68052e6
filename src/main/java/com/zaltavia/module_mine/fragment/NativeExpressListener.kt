package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.AnswerNativeExpressManager

/**
 * 广告加载监听
 */
class NativeExpressListener : AnswerNativeExpressManager.LoadListener {
    override fun onAdLoaded(ad_id: String?) {

    }
}
