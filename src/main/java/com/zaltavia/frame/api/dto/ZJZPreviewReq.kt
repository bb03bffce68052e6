/*
 * Holds the same photo and id strings as ZJZExportSimpleReq, but without color.
 */
package com.zaltavia.frame.api.dto

data class ZJZPreviewReq(
    val photo : String,
    val id : String
)
