/*
 * Pairs a required type with system_info, the only mutable field, which defaults to empty.
 */
package com.zaltavia.frame.api.dto

data class YwGetTaskReq(val type: Int, var system_info: String? = "")
