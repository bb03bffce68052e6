package com.zaltavia.frame.api.dto

/**
 * 键盘上报
 */
data class ReportActionReq(
    val action: String
)
