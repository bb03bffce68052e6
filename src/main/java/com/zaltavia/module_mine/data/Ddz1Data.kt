/*
 * Mutable value holder for a position, three flags and an ad_type typed Any.
 */
package com.zaltavia.module_mine.data

data class Ddz1Data(
        var position: Int,
        var isCountDown: Boolean,
        var isNull: Boolean,
        var isBanner: Boolean,
        var ad_type: Any
)
