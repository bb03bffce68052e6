/*
 * Immutable value holder: coin and amount strings, a new_grade number and an upgrade flag.
 */
package com.zaltavia.frame.api.bean

data class AnswerAwardData(val coin: String, val amount: String, val new_grade: Int,val upgrade: Boolean)
