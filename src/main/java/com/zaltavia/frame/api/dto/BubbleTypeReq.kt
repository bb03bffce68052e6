/*
 * Wraps one required Int type, and two instances are equal exactly when their types match.
 */
package com.zaltavia.frame.api.dto

data class BubbleTypeReq(
    val type: Int
)
