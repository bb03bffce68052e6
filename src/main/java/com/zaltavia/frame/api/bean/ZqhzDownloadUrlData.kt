/*
 * Wraps a single download string, with no other fields or behaviour.
 */
package com.zaltavia.frame.api.bean

data class ZqhzDownloadUrlData(
    val download: String
)
