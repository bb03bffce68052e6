package com.zaltavia.frame.api.dto

/**
 * 是否已领取
 * type 皮肤类型
 * id主题皮肤id
 * sign
 */
data class SkinCanAwardReq(
    val type: String,
    val id: Int,
    val sign: String? = "",
    val from: Int? = 0
)
