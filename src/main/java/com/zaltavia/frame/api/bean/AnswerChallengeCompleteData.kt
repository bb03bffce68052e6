/*
 * Holds one string amount; the data class supplies equals, hashCode and copy.
 */
package com.zaltavia.frame.api.bean

data class AnswerChallengeCompleteData(val amount: String)
