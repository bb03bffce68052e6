/*
 * Holds ad configuration: a list of business entries, each with an optional list of ads, and each
 * ad with an optional limit record.
 */
package com.zaltavia.utils.bean

class AdConfigData(
    val busData: ArrayList<BusData>,
) {
    data class BusData(
        val name: String?,
        val id: String?,
        val code: String?,
        val type_id: String?,//类型id
        val final_ad_id: String?,
        val ads: ArrayList<Ads>?,
        val final_ad_code: String?,
    )

    data class Ads(
        val id: String?,
        val ad_id: String?,
        val position_id: String?,
        val code: String?,
        val limit: Limit?,
    )

    /**
     * Every field is nullable, so an absent count or interval stays distinct from zero and readers
     * must supply their own default.
     */
    data class Limit(
        val day: Int?,//天次数
        val max: Int?,//最大次数
        val ad_id: String?,
        val hour: Int?,//小时次数
        val name: String?,
        val status: String?,//广告简易状态
        val interval: Int?,//间隔
    )
}
