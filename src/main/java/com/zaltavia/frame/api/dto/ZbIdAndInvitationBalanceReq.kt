/*
 * Request pairing a required id string with an integer invite balance.
 */
package com.zaltavia.frame.api.dto

data class ZbIdAndInvitationBalanceReq(
    val id: String,
    val invite_balance:Int
)
