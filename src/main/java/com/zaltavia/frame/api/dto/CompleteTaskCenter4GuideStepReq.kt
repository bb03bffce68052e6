/*
 * Pairs a step number with a nullable code that may be omitted.
 */
package com.zaltavia.frame.api.dto

data class CompleteTaskCenter4GuideStepReq(
    val step: Int,
    val code: String? = ""
)
