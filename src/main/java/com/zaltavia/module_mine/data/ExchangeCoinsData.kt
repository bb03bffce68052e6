/*
 * Wraps a single Double amount inside a nested, read-only BusData object.
 */
package com.zaltavia.module_mine.data

data class ExchangeCoinsData(val busData: BusData
){
    data class BusData(val amount: Double)
}
