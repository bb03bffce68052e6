/*
 * Gathers completion and availability flags for reward, sign-in and withdrawal, plus an integer
 * bubble countdown.
 */
package com.zaltavia.frame.api.bean

data class Recharge2IndexData(
    val completeNewUserReward: Boolean,
    val newUserRewardAmount: String,
    val signInComplete: Boolean,
    val withdrawalComplete: Boolean,
    val sigInTodayCan: Boolean,
    val bubbleCountDown: Int
)
