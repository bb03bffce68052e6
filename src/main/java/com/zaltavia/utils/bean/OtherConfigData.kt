/*
 * Holds one business record made of a nullable status Int, an optional nested pair of ids and a
 * nullable path.
 */
package com.zaltavia.utils.bean

class OtherConfigData(
    val busData: BusData,
) {
    data class BusData(
        val browse_coin_status: Int?,// 浏览金币状态
        val guangdiantong: GdtAd?,// 广点通配置
        val video_path: String?,
    ) {
        data class GdtAd(
            val app_id: String?,
            val ad_id: String?
        )
    }
}
