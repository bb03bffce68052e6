/*
 * Pairs a brand with a token; brand stays reassignable after construction, token does not.
 */
package com.zaltavia.frame.api.dto

data class UpdatePushTokenReq(
    var brand: String,
    val token: String
)
