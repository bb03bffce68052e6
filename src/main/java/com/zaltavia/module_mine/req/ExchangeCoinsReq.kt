/*
 * Request body that holds how many coins to exchange, as one integer.
 */
package com.zaltavia.module_mine.req

data class ExchangeCoinsReq(
    val coin_count: Int
)
