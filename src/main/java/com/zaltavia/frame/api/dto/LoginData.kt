/*
 * Holds a login result: a token, its expires_in value and the account's Info record.
 */
package com.zaltavia.frame.api.dto

data class LoginData(
    val expires_in: Int,
    val info: Info,
    val token: String
) {
    /**
     * Balances and coupon amounts are Strings here; parse them before arithmetic.
     */
    data class Info(
        val active_days: Int,
        val app_id: String,
        val balance: String,
        val coin_balance: String,
        val headimgurl: String,
        val id: Int,
        val invitation_balance: String,
        val invitation_withdraw: String,
        val is_lock: Int,
        val nickname: String,
        val openid: String,
        val register_time: String,
        val status: Int,
        val withdrawal_coupon_balance: String,
        val withdrawal_coupon_total: String
    )
}
