/*
 * Holds recognized text lines with their count, a direction value and a log id.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * 小票的结果
 */
data class ScanReceiptData(
    val direction : Int,
    val words_result: ArrayList<Words>,
    val words_result_num : Int,
    val log_id : String) {
    data class Words (
        var words :String,
        var location :Position)

    /**
     * Box around one text line, given as its top-left corner plus width and height.
     */
    data class Position(
        var top: Int,
        var left: Int,
        var width: Int,
        var height: Int)
}
