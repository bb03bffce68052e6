/*
 * Groups six required fields, five integers plus the ecpmsign string, all set at construction.
 */
package com.zaltavia.frame.api.dto

data class GromoreAwardBiggerReq(
        val type: Int,
        val addition_type: Int,
        val addition_coin: Int,
        val request_time: Int,
        val ecpmsign: String,
        val bigger: Int
)
