/*
 * Request pairing a required task id string with an integer type.
 */
package com.zaltavia.frame.api.dto

data class ZbIdAndTypeReq(
    val task_id: String,
    val type: Int
)
