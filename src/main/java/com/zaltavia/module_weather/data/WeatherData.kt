/*
 * Mutable Serializable record: only id and address are required, and the other fields default to
 * empty strings or false.
 */
package com.zaltavia.module_weather.data

import java.io.Serializable

data class WeatherData(
    var id: String,
    var address: String,
    var weather: String = "",
    var temperature: String = "",
    var isLocation: Boolean = false,
    var selected: Boolean = false
) : Serializable
