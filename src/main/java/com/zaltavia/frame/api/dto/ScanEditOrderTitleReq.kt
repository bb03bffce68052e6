package com.zaltavia.frame.api.dto

/**
 * 捡到的文档 编辑标题 id：文档ID title：标题
 */
data class ScanEditOrderTitleReq(
    val id: String,
    val title: String
)
