package com.zaltavia.frame.api.bean

/**
 * @Description  趣味签到領獎
 */
data class YwTodayCashRewardData(
    val amount: String,//金额展示字段
    val is_coin: Boolean
);
