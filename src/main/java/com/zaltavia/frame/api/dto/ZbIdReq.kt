/*
 * Request with a required id and a nullable sign that defaults to empty.
 */
package com.zaltavia.frame.api.dto

data class ZbIdReq(
    val id: String,
    val sign: String? = ""
)
