/*
 * Holds four required non-null fields, and data-class equality compares all four, including
 * is_all.
 */
package com.zaltavia.frame.api.dto

data class BubbleCompleteReq(
    val bubble_id: Int,
    val typeId: Int,
    val adId: String,
    val is_all: Int
)
