/*
 * Flat record of an is_coin flag, an amount string and coin_status, with no busData wrapper.
 */
package com.zaltavia.frame.api.bean

data class TaskCenter3RewardData(val is_coin: Int,//1领取了金币0没有领取金币
                                 val amount: String,
                                 val coin_status: Int
)
