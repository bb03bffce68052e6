/*
 * Nests one busData record that combines an id, current and next amounts, claim-time strings,
 * claim flags, a countdown and two balances.
 */
package com.zaltavia.frame.api.bean

//领取状态 字段 is_coin：是否领取  count_down：step  balance现金  coin_balance金币
data class TaskCenter3ReceiveTimeCoinsData(var busData: BusData) {
    data class BusData(val id: Int,
                       val amount: String,
                       val next_amount: String,
                       val can_get_time: String,
                       val can_get_time_str: String,
                       val is_coin: Int,//0能领取1不能领取
                       val can_get: Boolean,//true可以领取false不能领取
                       val count_down: Int,
                       val balance: Any,
                       val coin_balance: Int,
                       val coin_status: Int
    )
}
