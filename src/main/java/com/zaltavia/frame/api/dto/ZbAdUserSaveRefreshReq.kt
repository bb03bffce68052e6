package com.zaltavia.frame.api.dto

/**
 * No field has a default, so task_id, repeat, the two time strings and interval must all be given.
 */
data class ZbAdUserSaveRefreshReq(
    val task_id: String,//任务编号
    val repeat:Int ,
    val start_time: String,//开始时间
    val end_time:String,//结束时间
    val interval:Int,//自动刷新间隔
)
