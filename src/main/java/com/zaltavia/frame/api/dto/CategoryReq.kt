/*
 * Serializable paging query with defaults of type 2, pageNum and page 1, and pageSize 20; pageNum
 * and page are vars that change independently.
 */
package com.zaltavia.frame.api.dto

import java.io.Serializable

data class CategoryReq(
    val categoryName: String? = "",
    val type: Int = 2,
    var pageNum: Int = 1,
    var page: Int = 1,
    val pageSize: Int = 20,
    val title: String? = ""
) : Serializable
