/*
 * Data classes that hold a welfare reward result: a payload with a list of reward entries, a group
 * of per-feature settings, and coin totals. They only carry values and have no behavior. Nested
 * classes are reached through busData, then rewards or basic_config.
 */
package com.zaltavia.frame.api.bean

/**
 * busData is a var, so the whole payload can be swapped after construction, while every nested
 * field is a read-only val.
 */
data class WelfareResultInfoData(
        var busData: BusData
) {
    /**
     * coin and coin_extra are strings, not numbers, so any arithmetic on them needs parsing first.
     */
    data class BusData (

            val rewards: ArrayList<Rewards>,
            val basic_config: Basic_Config,
            val coin_status: Int,
            val coin: String,
            val coin_extra: String,
            val extraId: String


    )

    data class Rewards (

            val type_id: Int,
            val ad_id: Int,
            val can: Int,
            val coin: String,
            val coin_extra: String,
            val day_count: String,
            val has_get_count: String,
            val next_time: String, //距离下次领取时间（单位：s）
            val count_down: Int //距离可以领取时间（单位：s）

    )

    data class Basic_Config (

            val shi_pin_zhuan: Sp,
            val hyper_reward: FastAward,
            val dian_dian_zhuan: Ddz,
            val tan_tan_zhuan: Ttz,
            val kan_kan_zhuan: Kkz
    )

    data class Sp (

            val click_rate: Int //挂载广告
    )

    data class FastAward (

            val sort: Int, //1:降序；2：升序
            val name_unique: Int,
            val sort_res: ArrayList<Int>
    )

    data class Ddz (

            val sort: Int,
            val sort_res: ArrayList<Int>,
            val duration: Int, //开屏时间长度（单位s）
            val show_coin: Int //是否显示金币 0不显示 1显示
    )

    /**
     * Ttz and Kkz declare identical fields but are separate types, so one cannot be passed where
     * the other is expected.
     */
    data class Ttz (

            val duration_per: Int,
            val complete_count: Int //全部完成次数
    )

    data class Kkz (

            val duration_per: Int,
            val complete_count: Int //全部完成次数
    )
}
