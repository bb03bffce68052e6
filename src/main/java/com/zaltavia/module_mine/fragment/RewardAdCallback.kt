/*
 * Reports each rewarded-ad id the controller selects as a request, with 1 as the second argument.
 * A null id throws.
 */
package com.zaltavia.module_mine.fragment

import ad.banner.RewardAdController2
import net.fendalix.ReportApi

/**
 * 激励视频广告请求回调
 */
class RewardAdCallback : RewardAdController2.AdIdListener {
    override fun onAdSelected(ad_id: String?) {
        ReportApi.reportAdRequest(ad_id ?: throw NullPointerException(), 1)
    }
}
