package com.zaltavia.frame.api.bean

/**
 * busData is var so the wrapper can be refilled; the nested fields are val, so a changed reward
 * needs a new BusData.
 */
data class SkinCanAwardData(var busData: BusData) {

    data class BusData(
        val can: Int,//是否可以收取奖励[0=不可以, 1=可以]
        val coin: String,//可以获取奖励的金额
        val next_time: String,//下次可领取时间[格式=Y-m-d H:i:s]
        val interval: Int,//间隔时间[单位: 分]
        val count_down: Int,//倒计时[单位: 秒]
        val rule: Rule//领取规则
    )

    data class Rule(
        val id: Int,
        val time: Int,//小时
        val coin_per: Int,//金币
        val day_count: Int//每日领取上限
    )
}
