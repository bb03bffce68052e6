/*
 * Wraps a busData payload holding a coin amount as a String and an integer coin status.
 */
package com.zaltavia.frame.api.bean

data class SkinAwardData(var busData: BusData) {

    data class BusData(
        val coin: String,
        val coin_status: Int
    )
}
