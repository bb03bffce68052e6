/*
 * Video reward result with added, tomorrow and total amounts as strings.
 */
package com.zaltavia.frame.api.bean

data class YwBigByVideoData(
    val add_amount: String,
    val tomorrow_amount: String,
    val total_amount: String
)
