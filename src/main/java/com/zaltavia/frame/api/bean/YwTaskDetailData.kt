package com.zaltavia.frame.api.bean

/**
 * @Description  任务详情数据
 */
data class YwTaskDetailData(
    val status: Int,//任务状态
    val title: String,//任务标题
    val head_img: String,//任务图片
    val amount: Float,//任务奖励
    val kind: Int,//任务种类
    val task_id: String,//任务id
    val type: Int,//任务类型
    val total_amount: Float,//最高可赚金额
    val auto_auth: Boolean//是否自动认证
)
