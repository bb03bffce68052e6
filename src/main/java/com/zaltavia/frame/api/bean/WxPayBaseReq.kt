/*
 * Payment request with open_id, amount and title, each of them nullable.
 */
package com.zaltavia.frame.api.bean

data class WxPayBaseReq(
    val open_id: String?,
    val amount: String?,
    val title: String?,
)
