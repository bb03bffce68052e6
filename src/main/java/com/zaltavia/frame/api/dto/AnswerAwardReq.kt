/*
 * Answer award request with type, kind and a double flag; showAd and from are nullable and default
 * to 0.
 */
package com.zaltavia.frame.api.dto

data class AnswerAwardReq(
        val type: Int,
        val kind: Int,
        val double: Int,//是否翻倍
        val showAd: Int? = 0,//是否显示广告
        val from: Int? = 0,

        )
