/*
 * Fields of an answer award request that carries an addition coin amount and an ecpmsign string.
 */
package com.zaltavia.frame.api.dto

data class AnswerAwardByGReq(
        val type: Int,
        val addition_type: Int,
        val addition_coin: Int,//奖励额度
        val request_time: Int,//请求时间
        val ecpmsign: String
)
