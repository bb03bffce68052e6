/*
 * Wraps one read-only BusData of award counts and limits; busData is a var, so it can be swapped
 * for another BusData.
 */
package com.zaltavia.frame.api.bean

data class AwardRulesData(
    var busData: BusData
) {
    data class BusData(
        val amount: Int,
        val browse_time: Int,
        val day_limit_count: Int,
        val has_next: Boolean,
        val is_coin: Int,
        val today_count: Int,
        val wait_count: Int,
        val wait_limit_count: Int,
        val wait_max_count: Int,
        val coin_status: Int
    )
}
