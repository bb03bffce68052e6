/*
 * Holds per-entry pairs of a nullable Int type id and a non-null code.
 */
package com.zaltavia.utils.bean

class AdGromoreConfigData(
    val busData: ArrayList<BusData>,
) {
    data class BusData(
        val type_id: Int?,//类型id
        val code: String
    )

}
