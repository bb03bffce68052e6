package com.zaltavia.frame.api.dto

/**
 * 领取主题 加密参数
 */
data class SkinAwardSignReq(
    val sign: String? = ""
)
