/*
 * Holds code results, each with a list of text strings and a type, plus a result count and a log
 * id.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * 二维码的结果
 */
data class ScanQrcodeData(
    val codes_result: ArrayList<Result>,
    val codes_result_num : Int,
    val log_id : String) {
    data class Result (
        var text :ArrayList<String>,
        var type :String)
}
