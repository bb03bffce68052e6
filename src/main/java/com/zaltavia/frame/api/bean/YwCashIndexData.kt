/*
 * Holds one cash index record as nested data classes that implement Serializable, so the whole
 * object graph can go through Java serialization as long as every referenced object, including the
 * Pre_task value, is serializable too. Amounts are kept as strings, and flags mix Int and Boolean,
 * so readers must convert them themselves.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Only the two has_double_card_wait_bind properties are nullable with defaults (false and "0"), so
 * every other property must be passed. Data class equals and hashCode use all constructor
 * properties, so changing a var alters equality and hash, which matters if the object is a set
 * element or map key.
 */
data class YwCashIndexData(
    val status: Int,
    val can_bigger: Int,
    val bigger_type: Int,
    val first_bigger_need_ad: Boolean,
    val is_first_bigger: Boolean,
    val card_task: Task,
    val bigger_task: String,
    val double_card_amount_total: String,
    val can_get_double_card: Int,
    val get_double_reward_rules: ArrayList<AboutCondition>,
    val ad_bigger_times_balance: String,
    val ad_bigger_count_down: String,
    val is_ad_bigger: String,
    val get_reward_rules: ArrayList<AboutCondition>,
    val get_today_task: Task,
    val bbt_black: String,
    val is_double_card: Int,
    val task_amount: String,
    val tomorrow_amount: String,
    var can_invite_code:Boolean,
    var max_cash_bonus: String,
    var min_cash_bonus: String,
    var balance_cash_bonus: String,
    var today_amount: String,
    var total_amount: String,
    var double_card_amount: String,
    var double_card_id: String,
    val today_profit: String, //今日赚取
    val today_can_get_card: Boolean,
    val balance: String, //当前余额
    val cash_complete: Boolean,
    val double_card_need_ad: Boolean,
    val total_amount_wait_get: Boolean,
    val tomorrow_can_get: Boolean,
    val show_mogu: Boolean,
    val has_double_card_wait_bind: Boolean? = false,
    var has_double_card_wait_bind_amount: String? = "0",
    val reward_records: ArrayList<Rewards>,
    val wait_get: ArrayList<Wait>,
    var cash_bonus: Boolean,
    var double_card_get: DoubleCardGet,
    var last_double_card_amount: String,
    var task_auto_get: Boolean,
    var pre_tasks: YwCashSkinIndexData.Pre_task
) : Serializable {

    // Like Wait, this type implements Serializable.
    data class Rewards(
        val headimg: String,
        val text: String
    ) : Serializable

    // need and has are separate counts beside a complete flag, and nothing here ties complete to
    // has reaching need.
    data class AboutCondition(
        val need: Int,
        val has: Int,
        val type: Int,
        val complete: Boolean,
        val text: String,
        val tasks: ArrayList<Task>
    ) : Serializable

    // The same type serves card_task, get_today_task and each entry of an AboutCondition tasks
    // list.
    data class Task(
        val title: String,
        val head_img: String,
        val amount: String,
        val kind: Int,
        val task_id: String
    ) : Serializable

    // type, amount and id can be reassigned after creation, while double_card_amount stays a
    // separate read-only string from amount.
    data class Wait(
        var type: Int,
        var amount: String,
        val double_card_amount: String,
        var id: String,
        val status: Int,
        val task_title: String,
        val task_head_img: String
    ) : Serializable

    // This type implements Serializable.
    data class DoubleCardGet(
        val amount: String
    ) : Serializable
}
