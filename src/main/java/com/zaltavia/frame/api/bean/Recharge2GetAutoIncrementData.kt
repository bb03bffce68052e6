/*
 * Pairs a coin amount with a coin pool balance, both kept as Strings.
 */
package com.zaltavia.frame.api.bean

data class Recharge2GetAutoIncrementData(val coin: String, val coin_pool_balance: String)
