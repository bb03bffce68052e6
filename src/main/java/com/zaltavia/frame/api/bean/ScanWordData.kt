/*
 * Response bean holding a list of word strings, their count, a direction and a log id.
 */
package com.zaltavia.frame.api.bean

data class ScanWordData(
    val direction: Int,
    val words_result: ArrayList<Words>,
    val words_result_num: Int,
    val log_id: String
) {
    data class Words(
        var words: String
    )
}
