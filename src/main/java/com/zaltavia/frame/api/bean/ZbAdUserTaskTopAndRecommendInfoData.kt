package com.zaltavia.frame.api.bean

/**
 * type picks which setting info describes, 1 for top and 0 for recommend.
 */
class ZbAdUserTaskTopAndRecommendInfoData(
    val has: Boolean,//是否已设置置顶或推荐
    val task_id: String,//任务ID
    val type: Int,//推荐类型 1-置顶 0-推荐
    val price: String,//时间单价
    val balance: String,//账户余额
    val invite_balance: String,//邀请余额
    val info: Info
) {
    /**
     * hour is an Int alongside the string start_time.
     */
    data class  Info(
        val status: Int,//1-开启 0-关闭
        val repeat: Int,//1-循环 0-不循环
        val start_time: String,//任务开始时间 时间
        val hour: Int,//时间
    )
}
