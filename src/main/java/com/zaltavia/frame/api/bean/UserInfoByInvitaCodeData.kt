/*
 * Wraps a BusData holding a name, headimgurl and a has flag.
 */
package com.zaltavia.frame.api.bean

class UserInfoByInvitaCodeData(
        val busData: BusData
) {
    data class BusData(
            val name: String,
            val headimgurl: String,
            val has: Boolean
    )
}
