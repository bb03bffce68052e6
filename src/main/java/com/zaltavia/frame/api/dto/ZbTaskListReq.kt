/*
 * Mutable, Serializable request holding a page number (default 1) and optional system_info text.
 */
package com.zaltavia.frame.api.dto

import java.io.Serializable

data class ZbTaskListReq(
        var page: Int = 1,
        var system_info: String? = ""
) : Serializable
