package com.zaltavia.module_calendar.data

import java.io.Serializable

/**
 * 周公解梦条目: one dream entry of a classify list; passed whole to ZgjmContentActivity as the "obj" extra.
 */
data class ZgjmData(
    val title: String,
    val content: String
) : Serializable
