/*
 * Immutable holder for one page of a task list: the four paging counters sit beside data, the
 * entries on that page.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class ZbASOTaskInfoData(
    val currentPage: Int,
    val total: Int,
    val totalPage: Int,
    val perPage: Int,
    val data: ArrayList<Data>
) {
    /**
     * One task entry; all prices and balance_count are strings, so any arithmetic on them needs
     * parsing first.
     */
    data class Data(
        val id: String,
        val task_no: String,        //任务编号
        val app_name: String,
        val title: String,
        val market_id: Int,
        val market_name: String,
        val icon: String,
        val is_vip: Boolean,
        val vip_price: String,
        val no_vip_price: String,
        val price: String,      //任务价格
        val is_coin: Int,
        val balance_count: String,
        val type: Int,
        val duration: String,       //任务时长
        val is_doing: Boolean,      //是否进行中
        val keepaliveId: String,
        val keepaliveIcon: String
    )
}
