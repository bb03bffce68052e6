/*
 * Serializable request whose single nullable type field defaults to 1.
 */
package com.zaltavia.frame.api.dto

import java.io.Serializable

data class ZbBiddingTaskListReq(
    var type: Int? = 1
):Serializable
