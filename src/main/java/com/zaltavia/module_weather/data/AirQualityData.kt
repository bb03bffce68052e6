/*
 * Serializable value holder for three non-null strings: desc, type and value.
 */
package com.zaltavia.module_weather.data

import java.io.Serializable

data class AirQualityData(
    val desc: String,
    val type: String,
    val value: String
) : Serializable
