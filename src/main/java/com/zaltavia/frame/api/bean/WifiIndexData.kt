/*
 * Carries WiFi home balance and withdrawal state, with amounts and progress kept as strings.
 */
package com.zaltavia.frame.api.bean

data class WifiIndexData(
    val balance:String,
    val can:Boolean,
    val need:String,
    val withdrawalAmount:String,
    val progress:String,
    val bubble_open: Boolean, //WiFi首页-提现金额泡泡提示开关：true 展示，false 不展示
    val hasWithdrawal:Boolean//是否提现过
)
