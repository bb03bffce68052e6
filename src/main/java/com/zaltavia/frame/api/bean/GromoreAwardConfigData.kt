/*
 * Immutable pair of integers: a status and a countdown value.
 */
package com.zaltavia.frame.api.bean

data class GromoreAwardConfigData(val status : Int , val count_down : Int)
