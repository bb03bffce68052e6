/*
 * Holds one BusData record of settings: four error rates kept as strings, three on/off flags and
 * an integer multiple.
 */
package com.zaltavia.frame.api.bean

class MistakeAndVideoConfig(
    val busData: BusData
) {
    /**
     * As a data class, equality and copy cover all eight fields.
     */
    data class BusData(
        val inspire_error_rate: String,
        val turn_table_error_rate: String,
        val turn_table_inspire_open: Boolean,
        val scratch_card_error_rate: String,
        val scratch_card_inspire_open: Boolean,
        val get_coin_error_rate: String,
        val get_coin_inspire_open: Boolean,
        val multiple: Int
    )
}
