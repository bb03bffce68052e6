/*
 * Groups balance strings with lists of named Duration values and Fresh_plan entries.
 */
package com.zaltavia.frame.api.bean

class ZbAdUserConfigData(
    val duration: ArrayList<Duration>,
    val fresh_time_balance: String,
    val invite_balance: String,
    val balance: String,
    val fresh_plans: ArrayList<Fresh_plan>
) {
    data class Duration(
        val name: String,
        val value: Int
    )

    /**
     * isSelect is the only var field, so a plan's selection can change in place.
     */
    data class Fresh_plan(
        val id: String,
        val times: Int,
        val price: String,
        var isSelect: Boolean,
        val status: Int
    )
}
