/*
 * Wraps one nullable system_info string, which must be passed explicitly, even null.
 */
package com.zaltavia.frame.api.dto

data class DeviceBindUserReq(
    val system_info: String?
)
