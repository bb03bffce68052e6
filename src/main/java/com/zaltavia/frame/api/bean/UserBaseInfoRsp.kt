/*
 * Holds a user's account data as a single nested BusData value. Every field is a non-null val with
 * no default, so each one must be supplied when an instance is built.
 */
package com.zaltavia.frame.api.bean

/**
 * The outer class only wraps busData, and callers reach every account field through it.
 */
class UserBaseInfoRsp(
        val busData: BusData
) {

    /**
     * Money and coin amounts are Strings, so any arithmetic needs parsing first.
     * can_input_invite_time is a Long timestamp, and the meanings of the is_lock, status and auth
     * Int codes are not defined here.
     */
    data class BusData(
            val active_days: Int,//活跃天数
            val app_id: Int,
            val balance: String,
            val coin_balance: String,
            val headimgurl: String,
            val id: Long,
            val invitation_balance: String,
            val invitation_withdraw: String,
            val is_lock: Int,
            val nickname: String,
            val register_time: String,
            val status: Int,
            val withdrawal_coupon_balance: String,
            val withdrawal_coupon_total: String,
            val can_input_invite_code :Boolean,//是否可填邀请码
            val can_input_invite_time :Long,//填写邀请码过期时间戳
            val openid :String,
            val union_id :String,
            val can_invite_code :Boolean,
            val invite_code:String,
            val invite_days:Int,
            val parent_name:String,
            val first_withdrawal_complete:Boolean,
            val parent_id:String,
            val auth :Int,
            val withdrawal_total :String,//提现总额
            val today_coin :String,
            val total_coin :String,
            val alipay_bind :Boolean,//是否绑定支付宝
            val bsn :String
    )
}
