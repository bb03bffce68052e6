package com.zaltavia.frame.api.dto

/**
 * 上传结果本地结果
 *
 * path:文件本地路径
 * orderId：对应的文档ID
 * extend：是否继续，1=>继续，-1=>不继续, 0=>继续传下一个
 */
data class ScanPdfTurnReq(
    val path: String,
    val orderId: String,
    val extend: String,
)
