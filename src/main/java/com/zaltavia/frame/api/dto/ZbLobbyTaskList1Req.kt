/*
 * Serializable paged request: page from 1, nullable type defaulting to 0, and optional system
 * info.
 */
package com.zaltavia.frame.api.dto

import java.io.Serializable

data class ZbLobbyTaskList1Req(
    var page: Int = 1,
    var type: Int? = 0,
    var system_info: String? = ""
):Serializable
