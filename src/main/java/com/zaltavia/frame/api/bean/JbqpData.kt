/*
 * An immutable result holding a status code, a coin amount as text and next_time.
 */
package com.zaltavia.frame.api.bean

data class JbqpData(
    val status: Int,
    val coin: String,
    val next_time: Int
)
