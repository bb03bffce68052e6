/*
 * Immutable request pairing an app_user_id string with an integer app_id, both required.
 */
package com.zaltavia.frame.api.dto

data class ZbUserVipInfoReq(
        val app_user_id: String,
        val app_id: Int
)
