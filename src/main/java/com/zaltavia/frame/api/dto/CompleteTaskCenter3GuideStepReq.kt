/*
 * Wraps one required Int step and accepts any Int, since nothing checks its range.
 */
package com.zaltavia.frame.api.dto

data class CompleteTaskCenter3GuideStepReq(
    val step: Int
)
