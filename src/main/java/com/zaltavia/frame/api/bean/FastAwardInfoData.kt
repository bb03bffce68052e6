/*
 * Pairs an integer status with a coin amount kept as text.
 */
package com.zaltavia.frame.api.bean

data class FastAwardInfoData(
    val status: Int, val coin_amount: String)
