/*
 * Immutable request holding a single required integer type.
 */
package com.zaltavia.frame.api.dto

data class ZbWithdrawReq(
        val type: Int
)
