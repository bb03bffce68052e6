package com.zaltavia.frame.api.dto

/**
 * 领取新手任务时段金币奖励 multiple（倍数）
 */
data class ReceiveTimeCoinNewDataReq(
    val id: Int,
    val multiple: Int = 1
)
