/*
 * Holds seven nullable fields as an immutable value; only system_info defaults to null.
 */
package com.zaltavia.frame.api.dto

data class BindWechatCode1Req(
    val openid: String?,
    val nickname: String?,
    val headimgurl: String?,
    val sex: Int?,
    val union_id: String?,
    val imei2: String?,
    val system_info: String? = null
)
