/*
 * Three ids are required; sign defaults to empty, is_all and from default to zero, and all three
 * also accept null.
 */
package com.zaltavia.frame.api.dto

data class WelfareNewAwardReq(
    val typeId: String,
    val adId: String,
    val extra_id: String,
    val sign: String? = "",
    val is_all: Int? = 0, // 领取全部
    val from: Int? = 0 //1大于500 不等于1
)
