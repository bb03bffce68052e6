/*
 * Wraps one openid String in an immutable value object.
 */
package com.zaltavia.frame.api.dto

data class OpenIdReq(val openid: String)
