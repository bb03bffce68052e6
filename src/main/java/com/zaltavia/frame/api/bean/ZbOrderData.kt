/*
 * Holds one order; amount and expire_time are kept as raw strings.
 */
package com.zaltavia.frame.api.bean

class ZbOrderData(
    val id: Int,
    val order_no: String,
    val type: Int,
    val amount: String,
    val status: Int,
    val expire_time: String,
    val order_info: String  //订单信息
)
