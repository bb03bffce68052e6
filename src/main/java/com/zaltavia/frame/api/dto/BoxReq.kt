/*
 * Wraps a single non-null Int id, so equality and hashCode depend on it alone.
 */
package com.zaltavia.frame.api.dto

data class BoxReq(
    val id: Int
)
