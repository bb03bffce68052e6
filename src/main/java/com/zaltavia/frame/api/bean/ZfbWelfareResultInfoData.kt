/*
 * Nested data classes only hold values and do no computing or checking. The outer class has one
 * mutable field, busData, which holds an amount, a list of rewards, per-section configuration and
 * a needCompleteTask flag.
 */
package com.zaltavia.frame.api.bean

data class ZfbWelfareResultInfoData(var busData: BusData) {
    data class BusData(val amount: String, val rewardAll: RewardAll, val basic_config: Basic_Config, val needCompleteTask: Boolean)
    data class RewardAll(val rewards: ArrayList<Rewards>)
    /**
     * Coins, counts and next_time are strings, while can and count_down are Ints, so callers must
     * parse the strings before doing arithmetic or comparisons.
     */
    data class Rewards(val type_id: Int,val ad_id: Int, val can: Int, val coin: String, val coin_extra: String, val day_count: String, val has_get_count: String, val next_time: String, val count_down: Int)
    data class Basic_Config(val shi_pin_zhuan: Sp, val hyper_reward: FastAward, val dian_dian_zhuan: Ddz, val tan_tan_zhuan: Ttz, val kan_kan_zhuan: Kkz)
    data class Sp(val click_rate: Int)
    data class FastAward(val sort: Int, val name_unique: Int,val sort_res: ArrayList<Int>)
    data class Ddz(val sort: Int, val sort_res: ArrayList<Int>, val duration: Int, val show_coin: Int)
    data class Ttz(val duration_per: Int, val complete_count: Int)
    data class Kkz(val duration_per: Int, val complete_count: Int)
}
