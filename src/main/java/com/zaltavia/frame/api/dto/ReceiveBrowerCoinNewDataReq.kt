/*
 * Carries one Int multiple; calling the constructor without it gives 1.
 */
package com.zaltavia.frame.api.dto

data class ReceiveBrowerCoinNewDataReq(
        //翻倍 默认是领取金币*1
        val multiple: Int = 1
)
