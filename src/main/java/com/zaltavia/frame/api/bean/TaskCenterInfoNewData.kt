/*
 * Holds the task-center response as nested data classes: TaskCenterInfoNewData wraps one BusData,
 * whose fields are single values or ArrayLists of the nested record types. Banner extends
 * SimpleBannerInfo from com.stx.xhb.androidx, so its items can be handed to that banner component,
 * which reads each item's image through getXBannerUrl. That override is the only logic here.
 */
package com.zaltavia.frame.api.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo
import java.util.ArrayList

/**
 * busData is a var, so the whole payload can be replaced after construction, while every nested
 * class uses val properties.
 */
data class TaskCenterInfoNewData(
    var busData: BusData
) {
    /**
     * Lists are java.util.ArrayList, which is mutable, so callers can add or remove items even
     * though each reference is a val.
     */
    data class BusData(
        val browse: Browse,
        val timer: ArrayList<Timer>,
        val coin_balance: Int,
        val balance: String,
        val common_task: ArrayList<Common>,
        val enter_position: ArrayList<Enter>,
        val new_user_task: ArrayList<Newer>,
        val multiple: Int,
        val inspire_error_rate: Int,
        val error_rate: Int,
        val today_recommend: ArrayList<Recommend>,
        val box: ArrayList<Box>,
        val fixed_jumps: ArrayList<FixedJumps>,
        val coin_jumps: ArrayList<CoinJumps>,
        val today_recommend_complete_count: Int,
        val banner: ArrayList<Banner>,
        val coin_status: Int
    )

    data class Browse(
        val amount: String,
        val get_amount: String,
        val is_coin: Int,
        val today_count: Int,
        val wait_count: Int,
        val multiple: Int,
        val inspire_error_rate: Int
    )

    data class Timer(
        val id: Int,
        val date: String,
        val count: Int,
        val amount: String,
        val is_coin: Int,
        val can_get_time: String,
        val can_get_time_str: String,
        val can_get: Boolean,
        val count_down: Int
    )

    data class Common(
        val img: String,
        val name: String,
        val title: String,
        val sub_title: String,
        val jump_url: Int
    )

    data class Enter(
        val img: String,
        val jump_url: Int
    )

    /**
     * Newer has the same fields as Recommend except jump_url, which is a String here but an Int
     * there.
     */
    data class Newer(
        val img: String,
        val name: String,
        val index: Int,
        val recommend_txt: String,
        val is_coin: Int,
        val jump_url: String,
        val amount: String,
        val has_complete: Boolean
    )

    data class Recommend(
        val img: String,
        val name: String,
        val index: Int,
        val recommend_txt: String,
        val is_coin: Int,
        val jump_url: Int,
        val amount: String,
        val has_complete: Boolean
    )

    data class Box(
        val need_count: Int,
        val id: String,
        val status: Int,
        val is_coin: Int,
        val amount: String
    )

    data class FixedJumps(
        val img: String,
        val jump_url: Int
    )

    data class CoinJumps(
        val img: String,
        val jump_url: Int
    )

    data class Banner(
        val img: String,
        val jump_url: Int,
        val position_id: Int,
        val position_value: String
    ) : SimpleBannerInfo() {
        // Returns img as is, with no checks, so the banner shows whatever string the response put
        // in img.
        override fun getXBannerUrl(): String {
            return img
        }
    }
}
