package com.zaltavia.frame.api.bean

/**
 * 描述　: 领取测试更改的bean
 */
data class ReceiveBrowerCoinsNewData(
    var busData: BusData
) {

    /**
     * balance is typed Any, so callers must check its runtime type before using it.
     */
    data class BusData(
        val is_coin: Int, //1 表示首次，2表示非首次
        val amount: String, //领取的测试币数量
        val get_amount: String, //首次登录获取的疑似是的测试币
        val today_count: Int, //今日领取的次数
        val wait_count: Int, //下次倒计时
        val balance: Any,
        val coin_balance: Int,//1 有待领金币 2没有待领取的金币
        val coin_status: Int //领取金币状态  0分部未领取  1全部未领取  2全部已领取
    )

}
