/*
 * Holds a token response: an error code and message, plus a payload carrying a single token
 * string.
 */
package com.zaltavia.frame.api.bean

data class ZjswTokenData(
        val err_code: String,
        val err_msg: String,
        val payload: PayLoad
) {
    data class PayLoad(
      val token:String
    )
}
