/*
 * Immutable holders for one withdrawal index response: status and amounts at the top, then a list
 * of progress conditions, each carrying its own task list; data classes supply equality and copy
 * but no logic.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class YwWithdrawDoubleCardIndexData(
    val status: Int,
    val id: Int,
    val amount: String,
    val total_amount: String,
    val progress: ArrayList<AboutCondition>, // 进度明细
    val count_down: Int  //倒计时
) {
    /**
     * One progress condition; complete is stored as received and is not computed from has and need
     * here.
     */
    data class AboutCondition(
        val need: Int,                      //目标值
        val has: Int,                       //当前值
        val type: Int,                      //类型
        val complete: Boolean,              //完成
        val text: String,                   //展示文案
        val tasks: ArrayList<Task>
    )

    data class Task(
        val title: String,
        val head_img: String,
        val amount: String,
        val kind: Int,
        val task_id: String
    )
}
