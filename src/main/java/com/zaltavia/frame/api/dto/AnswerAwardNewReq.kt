/*
 * Answer award request like AnswerAwardReq, plus an amount sent as a string; showAd and from are
 * nullable and default to 0.
 */
package com.zaltavia.frame.api.dto

data class AnswerAwardNewReq(
        val type: Int,
        val kind: Int,
        val double: Int,//是否翻倍
        val showAd: Int? = 0,//是否显示广告
        val from: Int? = 0,
        val amount: String,//金额
)
