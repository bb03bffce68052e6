/*
 * Wraps a single integer kind in an immutable data class value.
 */
package com.zaltavia.frame.api.dto

data class TaskStatusReq(
    val kind: Int
)
