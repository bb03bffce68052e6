/*
 * Immutable request carrying an amount as text plus two required integer codes, type and pay_type.
 */
package com.zaltavia.frame.api.dto

data class ZbOrderReq(
        val amount: String,
        val type: Int,
        val pay_type: Int
)
