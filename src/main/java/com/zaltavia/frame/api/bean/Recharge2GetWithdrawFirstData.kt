/*
 * Holds two flags and a list of Rules, each pairing a has count with a need count.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class Recharge2GetWithdrawFirstData(
    val complete: Boolean,
    val can: Boolean,
    val rules: ArrayList<Rules>
) {
    data class Rules(val has: Int, val need: Int)
}
