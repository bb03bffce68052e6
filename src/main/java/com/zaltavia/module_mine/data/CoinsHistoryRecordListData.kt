package com.zaltavia.module_mine.data

/**
 * Wraps busData: a history of amount and created_at strings, the coin balance as a string, and an
 * Int exchangeRate.
 */
data class CoinsHistoryRecordListData(
    val busData: BusData
){
    data class Data(
        val amount: String,
        val created_at: String
    )
    data class BusData(
        val history: ArrayList<Data>,
        val coin_balance: String,
        val exchangeRate: Int
    )
}
