/*
 * Wraps a payload saying whether the package can be claimed, plus its detail.
 */
package com.zaltavia.frame.api.bean

/**
 * 描述　: 新手礼包
 */
data class NewUserPackageData(
    var busData: BusData
) {
    data class BusData(
            val can_get: Boolean,
            val detail : Detail
    )
    /**
     * Both image and amount are kept as strings.
     */
    data class Detail(
            val img : String,
            val amount : String
    )
}
