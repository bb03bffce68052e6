package com.zaltavia.frame.api.dto

/**
 * Request body for a skin reward claim; addition_coin must be 0 whenever addition_type is 0.
 */
data class SkinCanAwardReq1 (
    val type: String,
    val id: Int,
    val sign: String,
    val from: Int,
    val addition_type: Int,//加倍类型（0默认无，1观看广告加倍,2吃好料加倍） int
    val addition_coin: Int,//加倍类型加的金币数量（addtion_type为0时为0）int
    val request_time: Int,//反查追踪请求的时间 int
    val ecpmsign: String,//本次请求的签名，目前定义为任务id+"_"+时间戳 String
    val bigger: Int? = 0  //是否为疯狂螃蟹入口，不是传0  疯狂螃蟹影响翻倍的文案样式、
)
