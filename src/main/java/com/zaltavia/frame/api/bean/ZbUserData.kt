/*
 * Holds a user's profile fields, money amounts and counters as read-only properties. The money
 * amounts are Strings, and Count_detail groups four Int counters.
 */
package com.zaltavia.frame.api.bean

class ZbUserData(
    val id: String,
    val head_img: String,
    val name: String,
    val phone: String,
    val real_name_auth: Int,
    val balance: String,
    val deposit: String,
    val frozen_balance: String,
    val frozen_deposit: String,
    val fans_count: String,
    val appeal_count: String,
    val user_task_complete_count: String,
    val task_publish_count: String,
    val real_name: String,
    val invite_balance: String,
    val id_card: String,
    val is_user_vip: Boolean,
    val is_employer_vip: Boolean,
    val employer_vip_name: String,
    val count_detail: Count_detail,
    val up_count_has_new_remind: Boolean,
    val wait_up_count_has_new_remind: Boolean,
    val suspend_count_has_new_remind: Boolean
) {
    /**
     * These four counters are Int, unlike the outer class's counters such as fans_count, which are
     * Strings.
     */
    data class Count_detail(
        val up_count: Int,
        val suspend_count: Int,
        val wait_auth_count: Int,
        val wait_up_count: Int
    )
}
