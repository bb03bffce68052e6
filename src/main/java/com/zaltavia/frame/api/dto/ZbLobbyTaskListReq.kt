/*
 * Serializable paged request whose page, type and task_type each default to 1, plus optional
 * system info.
 */
package com.zaltavia.frame.api.dto

import java.io.Serializable

data class ZbLobbyTaskListReq(
     var page: Int = 1,
     var type: Int? = 1,
     var task_type: Int? = 1
, var system_info: String? = ""
):Serializable
