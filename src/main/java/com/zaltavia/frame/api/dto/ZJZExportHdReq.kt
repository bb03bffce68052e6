/*
 * Carries two required non-null strings, photo_key and color, with no defaults.
 */
package com.zaltavia.frame.api.dto

data class ZJZExportHdReq(
    val photo_key : String,
    val color : String
)
