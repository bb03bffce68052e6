/*
 * Mutable, Serializable request body holding a page number (default 1), an optional integer type
 * (default 0) and optional system_info text.
 */
package com.zaltavia.frame.api.dto

import java.io.Serializable

data class ZbNewTaskListReq(
        var page: Int = 1,
        var type: Int? = 0,
        var system_info: String? = ""
) : Serializable
