/*
 * Carries two VIP flags and an Int type whose values are not defined here.
 */
package com.zaltavia.frame.api.bean

class ZbUserVipInfoData(
    val is_user_vip: Boolean,
    val is_employer_vip: Boolean,
    val type:Int
) {
}
