/*
 * Wraps one task in busData, holding its id, name, icon, package name, and trial time and price as
 * strings.
 */
package com.zaltavia.frame.api.bean

data class SkinCpaTaskData(var busData: BusData) {
    data class BusData(
        val task: Task
    )

    data class Task(
        val id: Int,
        val name: String,
        val img: String,//icon
        val package_name: String,//点击后跳转地址
        val try_time: String,//体验时间
        val price: String//奖励金额
    )
}
