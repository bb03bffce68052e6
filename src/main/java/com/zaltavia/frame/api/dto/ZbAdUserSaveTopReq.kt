/*
 * Request carrying a task number, type, hours, budget, run cycle and start time.
 */
package com.zaltavia.frame.api.dto

data class ZbAdUserSaveTopReq(
    val task_id: String,//任务编号
    val type:Int ,
    val hour: Int,
    val invite_balance:Int,//预算
    val run_type:Int,//运行周期
    val start:String,//开始时间
)
