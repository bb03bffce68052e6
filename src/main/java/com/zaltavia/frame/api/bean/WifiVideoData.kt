/*
 * Withdrawal state plus the claimed coin amount; all amounts are strings.
 */
package com.zaltavia.frame.api.bean

data class WifiVideoData(
    val coin:String,//领取的红包金额
    val balance:String,
    val can:Boolean,
    val need:String,
    val withdrawalAmount:String,
    val progress:String
)
