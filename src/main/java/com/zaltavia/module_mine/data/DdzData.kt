/*
 * Mutable holder pairing one permission flag with an ad_type typed Any, unchecked at compile time.
 */
package com.zaltavia.module_mine.data

data class DdzData(
        var hasFloatPermission: Boolean,
        var ad_type: Any
)
