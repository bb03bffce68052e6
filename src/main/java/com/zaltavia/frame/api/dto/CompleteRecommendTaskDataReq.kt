/*
 * Wraps a single required Int id with no default and no validation.
 */
package com.zaltavia.frame.api.dto

data class CompleteRecommendTaskDataReq(
    val id: Int
)
