/*
 * Wraps a list of feed items, where each item is a Serializable data class usable wherever
 * java.io.Serializable is required, though the outer wrapper itself is not Serializable.
 */
package com.zaltavia.module_common.data

import java.io.Serializable

class CategoryData1(val busData: ArrayList<BusData>) {

    /**
     * The five Boolean flags are var and can be changed in place after construction, while ids and
     * text stay fixed; the count fields are nullable strings defaulting to empty.
     */
    data class BusData(//isVideo视频
            var isVideo: Boolean = false,
            var isLiked: Boolean = false,
            var isFocused: Boolean = false,
            val contentId: Long = 0L,
            val threadId: Long = 0L,
            val favoriteCount: String? = "",
            val header: String = "",
            val imageUrl: String = "",
            val likeCount: String? = "",
            val title: String = "",
            val contentFoodClassify: String = "",
            val recipeStep: String = "",
            val userName: String = "",
            val video: String? = "",
            val commentCount: String? = "",
            var isCollection: Boolean = false,
            var isAd: Boolean = false
    ) : Serializable {


    }
}
