/*
 * Wraps a single reward amount, held as a string, inside busData.
 */
package com.zaltavia.frame.api.bean

data class SkinCpaAwardData(var busData: BusData) {
    data class BusData(
        val amount: String//奖励金额
    )
}
