/*
 * Holds cash, withdrawal, ad, bonus and double-card values as one data class; the nested Pre_task
 * and Wait_get classes also implement Serializable, so a Pre_task and its Wait_get list can be
 * serialized with the enclosing object. Money amounts are kept as String, while flags mix Boolean
 * and Int.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable
import java.util.ArrayList

public data class YwCashSkinIndexData(

    var auth: Int,
    var isProduction: Boolean,
    var has_tomorrow_cash: Boolean,

    var can_withdrawal: Int,
    var withdrawal_amount: String,

    var need_ad: Int,
    var has_ad: Int,

    var max_cash_bonus: String,

    var min_cash_bonus: String,

    var balance_cash_bonus: String,

    var cash_bonus: Boolean,

    var double_card_amount: String,

    var task_auto_get: Boolean,

    // 额外获得的加倍卡
    var double_card_get: YwCashIndexData.DoubleCardGet,

    // 提现的新手任务
    var pre_tasks: Pre_task

) : Serializable {


    /**
     * Pairs a complete flag with its wait_get entries; the list is a mutable java.util.ArrayList.
     */
    data class Pre_task(
        var complete: Boolean,
        var wait_get: ArrayList<Wait_get>
    ) : Serializable

    /**
     * Each entry carries both a need and a has count, plus an amount string.
     */
    data class Wait_get(
        var id: String,
        var action: Int,
        var need: Int,
        var amount: String,

        var is_coin: Boolean,

        var has: Int

    ) : Serializable

}
