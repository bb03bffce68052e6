package com.zaltavia.utils.bean

/**
 * The ad config of adConfig2: like AdConfigData, with each slot's ads grouped by style.
 */
class AdConfig2Data(
    val busData: ArrayList<BusData>,
) {
    data class BusData(
        val name: String?,
        val id: String?,
        val code: String?,
        val type_id: String?,//类型id
        val styles: ArrayList<Style>?,
    )

    data class Style(
        val style_id: String?,
        val final_ad_id: String?,
        val final_ad_code: String?,
        val ads: ArrayList<Ads>?,
    )

    data class Ads(
        val id: String?,
        val ad_id: String?,
        val code: String?,
        val status: String?,//广告简易状态
        val day: Int?,//天次数
        val max: Int?,//最大次数
        val hour: Int?,//小时次数
        val interval: Int?,//间隔
    )
}
