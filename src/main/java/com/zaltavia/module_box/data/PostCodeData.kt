/*
 * Holds a status code, a message and a list of address records, each with its zipcode.
 */
package com.zaltavia.module_box.data

data class PostCodeData(
    val msg: String,
    val result: List<Result>,
    val status: Int
) {
    data class Result(
        val address: String,
        val city: String,
        val province: String,
        val town: String,
        val zipcode: String
    )
}
