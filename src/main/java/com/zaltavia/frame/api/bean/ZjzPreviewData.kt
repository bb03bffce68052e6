/*
 * Holds a photo key, two colour-keyed URL sets for preview and print preview, and a size list.
 */
package com.zaltavia.frame.api.bean

data class ZjzPreviewData(
    val photo_key: String,
    val preview_urls: Urls,
    val print_preview_urls: Urls,
    val size: ArrayList<Int>
) {
    data class Urls(val blue: String,val white: String,val red: String)
}
