package com.zaltavia.frame.api.bean

/**
 * @Description 任务中心 第4步相关数据
 */
data class TaskCenter4StepData(val amount: String,//钻石数量
                               val is_coin: Int,
                               val balance: String,//人民币余额
                               val coin_balance: String,//金币余额
                               val guides: TaskCenter4InfoData.Guides,
                               val coin_status: Int,//余额状态
)
