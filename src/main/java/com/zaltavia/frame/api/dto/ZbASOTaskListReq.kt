/*
 * Serializable request with a page that defaults to 1 and nullable system info that defaults to
 * empty.
 */
package com.zaltavia.frame.api.dto

import java.io.Serializable

data class ZbASOTaskListReq(
    var page: Int = 1,
    var system_info: String? = ""
):Serializable
