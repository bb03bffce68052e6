package com.zaltavia.frame.api.dto

/**
 * 实时上报广告次数
 */
data class ReportAdReq(
    var ad_id: String,
    val count: Int = 1
)
