/*
 * Wraps a single amount, kept as a String rather than a number.
 */
package com.zaltavia.frame.api.bean

data class Recharge3GetHbData(
        val amount: String
)
