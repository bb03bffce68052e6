/*
 * Immutable request carrying a single required code string.
 */
package com.zaltavia.frame.api.dto

data class ZfbUserInfoReq(
        val code: String
)
