package com.zaltavia.frame.api.dto

/**
 * 提现失败
 */
data class ReportFailReq(
    val reason: String
)
