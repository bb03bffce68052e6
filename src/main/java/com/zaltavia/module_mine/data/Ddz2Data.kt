/*
 * Mutable value holder for two permission flags, a position, three more flags and an ad_type typed
 * Any.
 */
package com.zaltavia.module_mine.data

data class Ddz2Data(
        var hasUsageStatsPermission: Boolean,
        var hasFloatPermission: Boolean,
        var position: Int,
        var isCountDown: Boolean,
        var isNull: Boolean,
        var isGdtBanner: Boolean,
        var ad_type: Any
)
