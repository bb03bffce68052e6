/*
 * Holds a single Int id; as a data class, equality compares only that id.
 */
package com.zaltavia.frame.api.dto

data class YwDoubleCardIdReq(
    val id : Int
)
