package com.zaltavia.frame.api.dto

/**
 * Only sign, is_all, from and draw have defaults; every other field must be supplied, and ecpmsign
 * is non-null while sign may be null.
 */
data class WelfareNewAwardReq2(

    val typeId: String,

    /**
     * 广告位
     */
    val adId : String,

    /**
     * 统计请求Id
     */
    val extra_id : String,

    /**
     * 签名
     */
    val sign : String? = "",

    /**
     * 是否完全浏览
     */
    val is_all: Int? = 0,

    /**
     * 广告类型 1 穿山甲 2优量汇
     */
    val from: Int? = 0,    //TODO 1:穿山甲  2:优量汇  3.汇川

    val addition_type: Int,

    val addition_coin: Int,

    val request_time: Int,

    val draw: Int = 1,

    val ecpmsign:String,


    )
