/*
 * Holds one page of order records: the total count, whether another page follows, and the records
 * on this page.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 历史记录
 */
data class ScanOrderData(
    val total : Int,
    val hasNext : Boolean,
    val busData : ArrayList<Data>
){
    /**
     * Only this per-record type is Serializable; the page wrapper is not.
     */
    data class Data(
        val id : String,
        val title : String,
        val created_at : String,
        val type : Int,
        val status : Int,
        val progress : String,
        val result : String,
        val head_img :String,
        val coin :String,
        val order_no :String,
        val status_str : String
    ) : Serializable
}
