/*
 * Holds one optional type, which may be null and defaults to 0.
 */
package com.zaltavia.frame.api.dto

data class YwDoubleCardReq(
    val type : Int? = 0
)
