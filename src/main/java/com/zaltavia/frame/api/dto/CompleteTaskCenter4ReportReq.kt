/*
 * Pairs an integer type with an index; neither has a default.
 */
package com.zaltavia.frame.api.dto

data class CompleteTaskCenter4ReportReq(
        val type: Int,
        val index: Int
)
