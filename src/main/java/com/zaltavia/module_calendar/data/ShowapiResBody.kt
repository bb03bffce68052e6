package com.zaltavia.module_calendar.data

/**
 * Body of the showapi almanac answer (AlmanacData1.showapi_res_body): the day's lunar date and
 * almanac texts as shown on the almanac page. pzbj holds two phrases separated by a space.
 */
data class ShowapiResBody(
    val nongli: String,
    val yi: String,
    val ji: String,
    val pzbj: String,
    val sheng12: String,
    val chongsha: String,
    val jsyq: String,
    val tszf: String
)
