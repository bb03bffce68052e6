/*
 * Sign reward amount as a string, with an integer balance count and interval.
 */
package com.zaltavia.frame.api.bean

data class YwBigSignByVideoData(
    val amount: String,
    val balance_count: Int,
    val interval: Int
)
