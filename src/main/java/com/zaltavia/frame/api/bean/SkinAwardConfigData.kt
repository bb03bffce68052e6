/*
 * Holds whether an ad is shown, plus an addition with a type and a duration.
 */
package com.zaltavia.frame.api.bean

data class SkinAwardConfigData(val show_ad: Boolean, val addition: Addition) {
    data class Addition(
        val type: Int,
        val duration: Int
    )
}
