/*
 * Carries a required phone string and a nullable id_code that may be omitted.
 */
package com.zaltavia.frame.api.dto

data class GetSmsReq(
    val phone: String,
    val id_code: String? = ""
)
