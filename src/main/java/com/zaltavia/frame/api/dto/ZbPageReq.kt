/*
 * Immutable request holding only a required page number.
 */
package com.zaltavia.frame.api.dto

data class ZbPageReq(
        val page: Int
)
