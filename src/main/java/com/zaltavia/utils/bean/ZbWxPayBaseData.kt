package com.zaltavia.utils.bean

/**
 * WeChat app-pay parameters returned by the server for an order (fields of PayReq).
 */
data class ZbWxPayBaseData(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val timestamp: String,
    val packageValue: String,
    val sign: String
)
