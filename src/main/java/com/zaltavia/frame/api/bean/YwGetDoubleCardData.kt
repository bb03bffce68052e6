/*
 * Holds an amount as a String, an Int type and a String id.
 */
package com.zaltavia.frame.api.bean

data class YwGetDoubleCardData(

    val amount: String,

    val type: Int,

    val id: String
)
