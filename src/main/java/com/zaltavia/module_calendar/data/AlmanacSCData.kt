/*
 * Holds a reply whose result is a nullable list of entries, each with hours, yi and ji text.
 */
package com.zaltavia.module_calendar.data

class AlmanacSCData(
        val error_code: Int,
        val reason: String,
        val result: List<Result>?
) {
    data class Result(
            val des: String,
            val hours: String,
            val ji: String,
            val yangli: String,
            val yi: String
    )
}
