/*
 * Pairs a non-null device_id string with an integer type, both required.
 */
package com.zaltavia.frame.api.dto

data class DeviceIdReq(
        val device_id: String,
        val type: Int
)
