/*
 * Pairs a token with an Info holding id, user_name and users_employer_id.
 */
package com.zaltavia.frame.api.bean

class LoginZbData(val token: String,val info: Info) {
    data class Info(
        val id: Int,
        val user_name:String,
        val users_employer_id:Int
    )
}
