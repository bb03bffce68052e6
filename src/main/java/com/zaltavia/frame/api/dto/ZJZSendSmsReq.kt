/*
 * Groups five required non-null strings; equality and copy cover all five fields.
 */
package com.zaltavia.frame.api.dto

data class ZJZSendSmsReq(
    val id : String,
    val address : String,
    val fileName : String,
    val title : String,
    val content : String,
)
