/*
 * Holds one response made of error_code, reason and a nullable Result of ten strings.
 */
package com.zaltavia.module_weather.data

/**
 * Plain class rather than data class, so equality compares references, and callers must null-check
 * result.
 */
class AlmanacData(
    val error_code: Int,
    val reason: String,
    val result: Result?
) {
    data class Result(
        val baiji: String,
        val chongsha: String,
        val id: String,
        val ji: String,
        val jishen: String,
        val wuxing: String,
        val xiongshen: String,
        val yangli: String,
        val yi: String,
        val yinli: String
    )
}
