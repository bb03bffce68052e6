/*
 * Carries photo, id and color strings; all three are required and none is nullable.
 */
package com.zaltavia.frame.api.dto

data class ZJZExportSimpleReq(
    val photo : String,
    val id : String,
    val color : String,
)
