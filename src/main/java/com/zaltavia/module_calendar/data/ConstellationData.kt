/*
 * Holds a constellation reply with code, msg and from fields; each Data entry carries a list of
 * Fortune items, each item being a type and its content.
 */
package com.zaltavia.module_calendar.data

data class ConstellationData(
        val code: Int,
        val `data`: List<Data>,
        val from: String,
        val msg: String
) {
    data class Data(
            val astro: String,
            val day: String,
            val fortune: List<Fortune>,
            val updatetime: String,
            val url: String
    )

    data class Fortune(
            val content: String,
            val type: String
    )
}
