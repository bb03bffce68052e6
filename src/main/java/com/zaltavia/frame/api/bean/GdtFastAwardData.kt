/*
 * Holds one amount field, stored as a string rather than number.
 */
package com.zaltavia.frame.api.bean

data class GdtFastAwardData(
        //奖励gold数量
        val amount: String
)
