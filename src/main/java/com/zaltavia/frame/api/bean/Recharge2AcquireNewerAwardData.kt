/*
 * Carries only the new-user reward amount, kept as a String, not a number.
 */
package com.zaltavia.frame.api.bean

data class Recharge2AcquireNewerAwardData(val newUserRewardAmount: String)
