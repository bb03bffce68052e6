/*
 * Page query: orderType plus size and cursor, mirroring MrzdListData.Result paging.
 */
package com.zaltavia.frame.api.dto

data class MrzdListReq(
    val orderType: Int,
    val size: Int,
    val cursor: Int
)
