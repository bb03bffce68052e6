/*
 * Immutable value tree: a top-level data class whose properties are all val, with nested data
 * classes for the object and list fields, so instances are compared, printed and copied property
 * by property.
 */
package com.zaltavia.frame.api.bean

/**
 * Every property is non-null and has no default, so every one must be supplied at construction;
 * the ArrayList fields stay mutable lists even though their references are val, and amount-like
 * values are Strings while counts are Ints.
 */
data class TaskCenter3InfoData(
        val today_recommend: ArrayList<Recommend>,
        val mark: Mark,
        val coin: ArrayList<Coin>,
        val start_pop: Int,
        val fixed_jumps: ArrayList<FixedJumps>,
        val multiple: Int,
        val inspire_error_rate: Int,
        val balance: String,
        val coin_total: String,
        val error_rate: Int,
        val guide_open: Boolean,
        val guide_step: Int,
        val guide_game_count: Int,
        val guide_game_target_count: Int,
        val guide_amount: String,
        val guide_download_count: Int,
        val step3GameHasCount: Int,
        val step3GameNeedCount: Int,
        val open_id: String,
        val union_id: String,
        val download_type: String,
        val download: Download,
        val coin_status: Int

) {
    /**
     * Nested classes lack inner, so they hold no reference to an enclosing instance and can be
     * built alone as TaskCenter3InfoData.Recommend(...).
     */
    data class Recommend(
            val id: Int,
            val name: String,
            val profile: String,
            val img: String,
            val jump_url: Int,
            val is_coin: Int,
            val amount: String,
            val need: Int,
            val has: Int,
            val can_get: Boolean,
            val today_get: Boolean
    )

    /**
     * Mark nests a further list of Day values in days, one level deeper.
     */
    data class Mark(
            val day: String,
            val days: ArrayList<Day>,
            val title: String,
            val img: String,
            val profile: String,
            val jump_url: Int,
            val is_coin: Int,
            val amount: String,
            val need: Int,
            val has: Int,
            val today_reward_get: Boolean,
            val today_reward_get_can: Boolean,
            val today_get: Boolean,
            val today_get_can: Boolean
    )


    data class Day(
            val is_coin: Int,
            val amount: String,
            val day: String,
            val has_get: Boolean,
            val get_amount: String
    )


    data class Coin(
            val id: Int,
            val amount: String,
            val can_get_time: String,
            val can_get_time_str: String,
            val is_coin: Int,
            val can_get: Boolean,
            val count_down: Int
    )


    data class FixedJumps(
            val img: String,
            val status: Int,
            val jump_url: Int
    )

    /**
     * Download backs the single download property; all three strings are required.
     */
    data class Download(
            val url: String, val icon: String, val pack_name: String
    )
}
