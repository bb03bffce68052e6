package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * @Description    签到活动数据
 */
data class YwSignIndexData(
    val status: Int,//  status	签到状态
    val bonus: ArrayList<Bonus>,//  bonus	金额数组
    val progress: ArrayList<AboutCondition>,//progress	周常配置
    val count_down: Int//    count_down 签到倒计时
) {
    /**
     * One payout entry of the sign-in schedule; amount is kept as display text, not a number, so
     * no arithmetic should be done on it.
     */
    data class Bonus(
        val amount: String,
        val date: String,//格式化了的日期
        val current: Boolean//是否当前日期

    )

    /**
     * Completion state for one weekly condition; has counts toward need, and complete comes from
     * the server alongside them.
     */
    data class AboutCondition(
        val need: Int,//	完成条件所需总数
        val has: Int, //	完成条件 已经完成数
        val type: Int,//	完成条件类型
        val complete: Boolean,//是否完成条件
        val text: String, //提示文字
        val tasks: ArrayList<Task>//任务列表
    )

    /**
     * task_id is a String here, unlike the Int in YwKeepAliveTaskData.
     */
    data class Task(
        val title: String,//任务标题
        val head_img: String,//icon网络地址
        val amount: String,//任务金额
        val kind: Int,//	任务种类
        val task_id: String
    )
}
