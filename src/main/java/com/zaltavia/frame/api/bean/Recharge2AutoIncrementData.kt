/*
 * Holds a status, coin and pool amounts as Strings, and two integer timing values.
 */
package com.zaltavia.frame.api.bean

data class Recharge2AutoIncrementData(
    val status: Int,
    val coin: String,
    val coin_pool_balance: String,
    val next_time: Int,
    val interval: Int
)
