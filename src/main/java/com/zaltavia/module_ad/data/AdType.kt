package com.zaltavia.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** A loaded feed ad (CSJ express ad) waiting to be placed at `position` in a content list. */
data class AdType(
    val styleId: String,
    val position: Int,
    val csj: TTNativeExpressAd?
)
