/*
 * Paging request whose page number starts at 1 and can change, with a fixed page size of 15.
 */
package com.zaltavia.module_mine.req

import java.io.Serializable

data class RecordListReq(
    var pageNum: Int = 1,
    val pageSize: Int = 15
) : Serializable
