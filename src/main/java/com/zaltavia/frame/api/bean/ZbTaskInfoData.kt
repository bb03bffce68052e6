/*
 * Holds one page of task listings: page counters plus a list of Data entries, each describing one
 * task with its prices, duration and status flags.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * As a data class, equality, hashing and copy cover all five properties, including the mutable
 * data list.
 */
data class ZbTaskInfoData(
    val currentPage: Int,
    val total: Int,
    val totalPage: Int,
    val perPage: Int,
    val data: ArrayList<Data>
) {
    /**
     * Numeric-looking values such as id, price and duration are kept as String, so callers must
     * parse them before doing arithmetic.
     */
    data class Data(
        val task_type: String,     //": "",
        val app_name: String,     //": "拼多多",
        val balance_count: String,      //": "浏览60秒",
        val head_img: String,
        val id: String,        //": 5,
        val is_coin: Int,       //": 0,
        val price: String,      //": "0.05",
        val task_no: String,       //": "TASK08131756220LOXX",
        val task_type_id: String,       //": 4,
        val title: String,
        val type_name: String,      //": "双链赠送",
        val duration: String,      //": "60"
        val vip_price: String,
        val no_vip_price: String,
        val is_vip: Boolean,
        val employer_is_vip: Boolean,
        val is_doing: Boolean,
        val is_top: Boolean,
        val is_recommend: Boolean,
        val is_deposit: Boolean
    )
}
