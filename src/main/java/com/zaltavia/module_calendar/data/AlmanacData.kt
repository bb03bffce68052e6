/*
 * Holds an almanac reply: an error code, a reason, and a nullable Result whose fields are all
 * strings.
 */
package com.zaltavia.module_calendar.data

/**
 * 黄历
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
