package com.zaltavia.frame.api.dto

/**
 * Same fields as WelfareNewAwardReq plus doubling data; ecpmsign joins task id and timestamp with
 * an underscore.
 */
data class WelfareNewAwardReq1(
    val typeId: String,
    val adId: String,
    val extra_id: String,
    val sign: String? = "",
    val is_all: Int? = 0, // 领取全部
    val from: Int? = 0, //1大于500 不等于1
    val addition_type: Int,//加倍类型（0默认无，1观看广告加倍,2吃好料加倍） int
    val addition_coin: Int,//加倍类型加的金币数量（addtion_type为0时为0）int
    val request_time: Int,//反查追踪请求的时间 int
    val ecpmsign: String//本次请求的签名，目前定义为任务id+"_"+时间戳 String
)
