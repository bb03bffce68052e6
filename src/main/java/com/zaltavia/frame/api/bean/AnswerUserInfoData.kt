/*
 * Immutable data holder for one user's account values; money and coin amounts are strings, and
 * display flags, rates and intervals sit in the nested ShowRule.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class AnswerUserInfoData(
    val grade: Int,
    val balance: String,
    val coin: String,
    val headimgurl: String,
    val id: Long,
    val nickname: String,
    val coin_cash: String,
    val task_balance: String,
    val taskWithdrawalOpen: Int,
    val showRule: ShowRule,
    val bsn: String
) {
    /**
     * The fields are read-only, but ads is a java.util.ArrayList, so its contents can still be
     * changed in place.
     */
    data class ShowRule(
        val fuLiTianTianZhuanShow: Boolean,
        val cashShow: Boolean,
        val fuLiShow: Boolean,
        val cash_rate: Int,
        val coin_rate: Int,
        val answer_interval: Int,
        val cash_interval: Int,
        val doubleDianDianZhuanRate: Int,
        val ads: ArrayList<Int>,
        val answerType: Int,
        val errorRate: Int,
        val showWithdrawal: Boolean,
        val withdrawalType: Int,
        val withdrawalLink: String

    )
}
