/*
 * Holds a response whose list of regions feeds both area-code list adapters, which read its name
 * and areacode.
 */
package com.zaltavia.module_box.data

data class CityData(
    val msg: String,
    val result: List<Result>,
    val status: Int
) {
    data class Result(
        val areacode: String,
        val depth: String,
        val id: String,
        val name: String,
        val parentid: String,
        val parentname: String,
        val zipcode: String
    )
}
