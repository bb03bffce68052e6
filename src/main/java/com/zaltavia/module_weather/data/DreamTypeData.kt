/*
 * Pairs an Int drawable with a title, serializable as one object.
 */
package com.zaltavia.module_weather.data

import java.io.Serializable

data class DreamTypeData(
    val drawable: Int,
    val title: String
):Serializable
