package com.zaltavia.module_calendar.data

/**
 * One sign of assets/constellation.json: name, date range as "M.d~M.d" (time), lucky values,
 * the four fortune ratings (num1..num4, e.g. "4.5") and the description.
 */
data class ConstellationDateData(
    val name: String,
    val time: String,
    val lucky_num: String,
    val fast_match: String,
    val lucky_color: String,
    val num1: String,
    val num2: String,
    val num3: String,
    val num4: String,
    val desc: String
)
