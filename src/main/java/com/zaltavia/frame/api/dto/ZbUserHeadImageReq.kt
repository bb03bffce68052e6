/*
 * Immutable request carrying a single required head_img string.
 */
package com.zaltavia.frame.api.dto

data class ZbUserHeadImageReq(
        val head_img: String
)
