/*
 * Flat request holding user, app and device identifiers plus a sign string; unlike LoginReq, no
 * field is nullable.
 */
package com.zaltavia.frame.api.dto

data class LoginZbReq(
        val app_user_id: Int,
        val name: String,
        val app_id: Int,
        val head_img: String,
        val android_id: String,
        val oa_id: String,
        val utd_id: String,
        val sign: String,
        val openid: String,
        val system_info: String)
