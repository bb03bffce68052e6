/*
 * Holds sign-in state: two flags, the current day, and a mutable list of per-day status and reward
 * entries.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class Recharge2SignIndexData(
    val bind_alipay: Boolean,
    val has_complete: Boolean,
    val current_day: Int,
    val days: ArrayList<Days>
) {
    data class Days(
        val day: Int,
        val status: Int,
        val reward: String
    )
}
