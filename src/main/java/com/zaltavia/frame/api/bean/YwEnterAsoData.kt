/*
 * Carries one Boolean, get_double_count10; unlike the cash-skin class, it is not Serializable.
 */
package com.zaltavia.frame.api.bean

data class YwEnterAsoData(

    val get_double_count10: Boolean

)
