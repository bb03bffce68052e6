/*
 * Carries a single reward value, typed as a String rather than a number.
 */
package com.zaltavia.frame.api.bean

data class Recharge2CompleteSignData(val reward: String)
