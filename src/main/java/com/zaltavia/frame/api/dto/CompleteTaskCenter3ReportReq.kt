/*
 * Immutable data class carrying a single required integer type value.
 */
package com.zaltavia.frame.api.dto

data class CompleteTaskCenter3ReportReq(
        val type: Int
)
