/*
 * Holds a nested BusData, which keeps amount as text and is_coin as integer.
 */
package com.zaltavia.frame.api.dto

data class InviteCodeData(
    val busData: BusData,
) {
    data class BusData(
        val amount: String,
        val is_coin: Int,
    )
}
