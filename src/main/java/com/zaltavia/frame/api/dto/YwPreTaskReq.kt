/*
 * Holds an Int id and a reward flag; callers must supply both.
 */
package com.zaltavia.frame.api.dto

data class YwPreTaskReq(
    val id : Int,
    val reward : Boolean
)
