/*
 * Same error_code and reason shape as AlmanacData, but result is a nullable list.
 */
package com.zaltavia.module_weather.data

class AlmanacTimeData(
    val error_code: Int,
    val reason: String,
    val result: List<Result>?
) {
    /**
     * Each list entry carries five strings.
     */
    data class Result(
        val des: String,
        val hours: String,
        val ji: String,
        val yangli: String,
        val yi: String
    )
}
