package com.zaltavia.frame.api.bean

/**
 * 接单状态
 */
data class ZbTaskApplyStatusData(
    val has: Boolean, //接单状态
    val user_task_id: String, //用户任务id
    val task_id: String, //任务id
    val count_down: Int, //倒计时
    val is_coin: Int,
    val price: String, // 价格
)
