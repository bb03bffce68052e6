/*
 * Holds mutable flags, a reward type, withdrawal settings and a list of Hidden entries, each
 * pairing an id with a count_down value.
 */
package com.zaltavia.frame.api.bean

data class BubbleConfigData(
        var is_new_user: Boolean,
        var showYuYin: Boolean,
        var rewardType: Int,
        var hidden_ids: ArrayList<Hidden>,
        var showWithdrawal: Boolean,
        var withdrawalType: Int,
        var withdrawalLink: String
) {
    data class Hidden(
            var id: Int,
            var count_down: Int
    )

}
