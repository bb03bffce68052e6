package com.zaltavia.frame.api.dto

/**
 * 创建订单 type(1=>app自带,2=>对应厂商)
 */
data class ScanCreateOrderReq(
    val type: Int
)
