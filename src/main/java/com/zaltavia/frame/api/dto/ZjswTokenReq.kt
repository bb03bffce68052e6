/*
 * Immutable request made of six required strings, covering ids, device model, system version and a
 * sign value, plus an integer os.
 */
package com.zaltavia.frame.api.dto

data class ZjswTokenReq(
        val mt_id: String,
        val device_id: String,
        val mt_uid: String,
        val mobile_model: String,
        val system_version: String,
        val os: Int,
        val sign: String
)
