/*
 * Wraps a mutable list of rules, each with id, can, coin and count_down values.
 */
package com.zaltavia.frame.api.bean

data class SkinWalkInfoData(var busData: BusData) {

    data class BusData(val rules: ArrayList<Rules>)


    data class Rules(val id: String,
                     val can: Int,
                     val coin: String,
                     val count_down: Int
    )
}
