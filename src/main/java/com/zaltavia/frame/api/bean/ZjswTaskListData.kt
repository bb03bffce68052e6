/*
 * Holds a task-list response: an error code and message, plus a payload whose data list carries
 * one Data entry for each task. The response wrapper only nests PayLoad, which nests the list.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class ZjswTaskListData(
        val err_code: String,
        val err_msg: String,
        val payload: PayLoad
) {
    data class PayLoad(
            val data: ArrayList<Data>
    )

    /**
     * Dates, rewards and status are typed as strings, so callers must parse them before doing any
     * arithmetic or ordering; only reward_unit, deduplicate and upload are typed.
     */
    data class Data(
            val app_name: String,
            val desc: String,
            val end_date: String,
            val game_id: String,
            val ad_id: String,
            val label: String,
            val logo: String,
            val reward_first: String,
            val reward_total: String,
            val reward_unit: Int,
            val reward_mt_total: String,
            val scheme: String,
            val stage: String,
            val start_date: String,
            val status: String,
            val support_old_user: String,
            val login_mode: String,
            val deduplicate: Boolean,
            val upload:Boolean
    )
}
