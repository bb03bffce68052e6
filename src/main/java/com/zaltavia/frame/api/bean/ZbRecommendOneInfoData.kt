/*
 * Reports whether a recommended task exists, and carries that task.
 */
package com.zaltavia.frame.api.bean

class ZbRecommendOneInfoData(
    val has: Boolean,  // 是否有任务
    val task: Task
) {
    /**
     * Unlike its outer class, Task is a data class with value equality.
     */
    data class Task(
        val id: String, // 任务ID
        val title: String, // 任务标题
        val app_name: String, // 应用名称
        val duration: String,
        val type_name: String, // 类型名称
        val head_img: String, // 图片
        val is_coin: Int,
        val price: String, // 价格
        val task_kind: Int
    )
}
