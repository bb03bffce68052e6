package com.zaltavia.frame.api.dto

/**
 * 签到
 */
data class SignReq(
    val id: Int,
    val multiple: Int
)
