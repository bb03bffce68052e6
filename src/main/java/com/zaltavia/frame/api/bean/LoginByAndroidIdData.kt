/*
 * Models a login response as nested immutable data classes: busData carries the token, expires_in,
 * a pass flag, the account Info and an Old_Wechat name and avatar pair.
 */
package com.zaltavia.frame.api.bean

data class LoginByAndroidIdData(val busData: BusData) {
    data class BusData(
        val expires_in: Int,
        val info: Info,
        val pass: Boolean,
        val old_wechat: Old_Wechat,
        val token: String
    ) {
        /**
         * Balances and withdrawal amounts are Strings, so callers must parse them before doing
         * arithmetic.
         */
        data class Info(
            val active_days: Int,
            val app_id: Int,
            val balance: String,
            val coin_balance: String,
            val headimgurl: String,
            val id: Int,
            val invitation_balance: String,
            val invitation_withdraw: String,
            val is_lock: Int,
            val nickname: String,
            val register_time: String,
            val status: Int,
            val withdrawal_coupon_balance: String,  //券包提现金额
            val withdrawal_coupon_total: String,    //券包累计提现    累计已提现余额
        )
    }

    data class Old_Wechat(
        val headimgurl: String,
        val nickname: String
    )
}
