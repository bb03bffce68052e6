/*
 * Holds a status, a message and a single result whose BMI and weight fields are all strings.
 */
package com.zaltavia.module_box.data

data class StandardData(
    val msg: String,
    val result: Result,
    val status: Int
) {
    data class Result(
        val bmi: String,
        val danger: String,
        val idealweight: String,
        val level: String,
        val normbmi: String,
        val status: String
    )
}
