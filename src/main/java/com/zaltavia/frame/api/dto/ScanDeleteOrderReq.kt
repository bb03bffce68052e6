package com.zaltavia.frame.api.dto

/**
 * 删除捡到的文档 id：文档ID
 */
data class ScanDeleteOrderReq(
    val id: String
)
