/*
 * Holds a payload whose nested BusData groups countdown, coin flags, amount and balances, with
 * balance typed Any.
 */
package com.zaltavia.frame.api.bean

data class ReceiveTimeCoinsNewData(var busData: BusData) {
    data class BusData(
        val count_down: Int,
        val is_coin: Int,
        val amount: String,
        val balance: Any,
        val coin_balance: Int,
        val coin_status: Int
    )
}
