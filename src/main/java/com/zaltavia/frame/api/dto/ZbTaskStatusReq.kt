/*
 * Immutable request pairing a required page number with a required integer status.
 */
package com.zaltavia.frame.api.dto

data class ZbTaskStatusReq(
        val page: Int,
        val status: Int
)
