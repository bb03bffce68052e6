/*
 * Login request; device_ids and each of its three identifiers are nullable.
 */
package com.zaltavia.frame.api.dto

data class LoginReq(
        val device_ids: DeviceIdDada?) {
    data class DeviceIdDada(
            val utdid: String?,
            val android_id: String?,
            val oaid: String?
    )
}
