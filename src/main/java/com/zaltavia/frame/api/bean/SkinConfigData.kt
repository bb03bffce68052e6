/*
 * Plain data holder: busData carries a highest step count, a list of rule and menu entries, and a
 * task step count.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class SkinConfigData(var busData: BusData) {
    data class BusData(
        val rule_step: Int,//最高步数
        val rule_menu: ArrayList<Rule_menu>,//规则和菜单
        val task_step: Int//完成任务奖励闯步数数量
    )

    /**
     * Each entry pairs an image and a name with an integer jump id.
     */
    data class Rule_menu(
        val img: String,//图片地址
        val name: String,//名字
        val jump_id: Int//跳转id
    )
}
