/*
 * Wraps a busData payload with day counts, a list of reward rules, multiplier and rate values, a
 * today flag and status codes.
 */
package com.zaltavia.frame.api.bean

data class SignInfoData(var busData: BusData) {

    data class BusData(
        val continuity_day: Int,
        val balance_day: Int,
        val rules: ArrayList<Rules>,
        val inspire_multiple: Int,
        val inspire_error_rate: Int,
        val today_mark: Boolean,
        val seventhGetAmount: Int,
        val continuitySevenDayAmount: Int,
        val status: Int,
        val coin_status: Int
    )

    /**
     * The amount is kept as a String, while is_coin and status are integer codes.
     */
    data class Rules(val id: String, val amount: String, val is_coin: Int, val status: Int)
}
