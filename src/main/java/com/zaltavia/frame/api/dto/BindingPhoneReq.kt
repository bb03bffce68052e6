/*
 * Pairs a non-null phone with a non-null code, and neither has a default.
 */
package com.zaltavia.frame.api.dto

data class BindingPhoneReq(
    val phone: String,
    val code: String
)
