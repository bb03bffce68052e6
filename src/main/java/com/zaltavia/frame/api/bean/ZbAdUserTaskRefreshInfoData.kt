package com.zaltavia.frame.api.bean

/**
 * fresh_info is always present as a value, even when has_fresh is false.
 */
class ZbAdUserTaskRefreshInfoData(
    val id: String,//id
    val free_fresh_times: Int,//免费的刷新次数
    val fresh_times: Int,//已使用的刷新次数
    val has_fresh: Boolean,//TRUE-已设置｜FALSE-未设置
    val today_fresh_count: Int,//今日刷新
    val total_fresh_count: Int,//总刷新
    val fresh_info: Fresh_info
) {
    /**
     * interval is a number of minutes, and interval_str holds the display text for it.
     */
    data class Fresh_info(
        val status: Int,//刷新状态: 0-关闭 1-开启
        val repeat: Int,//0、不循环 1、循环
        val start_time: String,//开始时间
        val end_time: String,//结束时间
        val interval: Int,//任务刷新间隔分钟
        val interval_str: String,//显示隔5分钟
    )
}
