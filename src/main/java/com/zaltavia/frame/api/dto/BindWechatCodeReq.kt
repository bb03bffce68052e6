/*
 * Immutable value of seven nullable fields where system_info and apps default to null; apps is a
 * mutable ArrayList, so copy() shares that list.
 */
package com.zaltavia.frame.api.dto

import java.util.ArrayList

data class BindWechatCodeReq(
    val openid: String?,
    val nickname: String?,
    val headimgurl: String?,
    val sex: Int?,
    val union_id: String?,
    val system_info: String? = null,
    val apps: ArrayList<String>? = null
)
