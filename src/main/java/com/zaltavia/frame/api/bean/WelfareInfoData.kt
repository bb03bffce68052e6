/*
 * Nested data classes that hold a payload: WelfareInfoData wraps one BusData, which carries a list
 * of Rewards, one Basic_Config grouping five typed blocks, a Boolean flag and an Int status. There
 * is no logic here; the data classes supply equals, hashCode, copy and toString.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * busData is a var, so the wrapper can be given a new BusData in place, while every nested
 * property is a val.
 */
data class WelfareInfoData(var busData: BusData) {

    data class BusData(
        val rewards: ArrayList<Rewards>,
        val basic_config: Basic_Config,
        val needCompleteTask: Boolean,
        val coin_status: Int
    )

    /**
     * coin, day_count, has_get_count and next_time are Strings while count_down is Int, so any
     * arithmetic on the former needs parsing by the caller.
     */
    data class Rewards(
        val type_id: Int,
        val ad_id: Int,
        val can: Int,
        val coin: String,
        val coin_extra: String,
        val day_count: String,
        val has_get_count: String,
        val next_time: String,
        val count_down: Int
    )

    data class Basic_Config(
        val shi_pin_zhuan: Sp,
        val hyper_reward: FastAward,
        val dian_dian_zhuan: Ddz,
        val tan_tan_zhuan: Ttz,
        val kan_kan_zhuan: Kkz
    )

    data class Sp(val click_rate: Int)
    /**
     * sort_res is a val reference to a mutable ArrayList, so its contents can still change after
     * construction.
     */
    data class FastAward(
        val sort: Int,
        val name_unique: Int,
        val interval: Int,
        val sort_res: ArrayList<Int>,
        val chuanShanJia_request_count: Int,
        val guangDianTong_request_count: Int,
        val kuaiShou_request_count: Int,
        val baiDu_request_count: Int
    )

    data class Ddz(
        val sort: Int,
        val sort_res: ArrayList<Int>,
        val duration: Int,
        val interval: Int,
        val show_coin: Int,
        val chuanShanJia_request_count: Int,
        val guangDianTong_request_count: Int,
        val kuaiShou_request_count: Int,
        val baiDu_request_count: Int
    )

    /**
     * Ttz and Kkz have identical fields but are distinct classes, so data-class equals between
     * them is always false.
     */
    data class Ttz(
        val duration_per: Int,
        val complete_count: Int
    )

    data class Kkz(
        val duration_per: Int,
        val complete_count: Int
    )

}
