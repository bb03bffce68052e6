/*
 * Login response data: the token, its expires_in value and the user's account Info nested inside.
 */
package com.zaltavia.core.main.data

/**
 * 登录回调实体
 */
data class LoginData(
    val expires_in: Int,
    val info: Info,
    val token: String
) {
    /**
     * User account details from login; the balance and withdrawal amounts are stored as String,
     * while id, status, is_lock and active_days are Int.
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
