/*
 * Wraps one business payload that carries the granted amount as text.
 */
package com.zaltavia.frame.api.bean

/**
 * 描述　: 新手礼包获取成功
 */
data class NewUserGetPackageData(
    var busData: BusData
) {

    data class BusData(
            val amount: String//赠送数量
                    )

}
