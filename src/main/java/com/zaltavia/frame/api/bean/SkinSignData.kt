/*
 * Wraps sign data in busData: an id, integer can and coin_status values, and a coin string.
 */
package com.zaltavia.frame.api.bean

data class SkinSignData(var busData: BusData) {
    data class BusData(
        val id: Int,
        val can: Int,
        val coin: String,
        val coin_status: Int
    )
}
