/*
 * Models a response of code, message and a list of dated entries.
 */
package com.zaltavia.module_mine.data

import java.util.ArrayList

data class DayHistoryData(
        var code: String,
        var msg: String,
        val data: ArrayList<BusData>
){

    /**
     * Each entry stores year, month and day as separate strings.
     */
    data class BusData(
            var picUrl: String,
            var title: String,
            var year: String,
            var month: String,
            var day: String,
            var details: String
    )
}
