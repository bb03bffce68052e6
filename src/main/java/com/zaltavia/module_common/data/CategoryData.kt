/*
 * Holds one page of category feed results: BusData entries with paging info (hasNext, total) and
 * optional recommendation fields. Both classes are Serializable, and an entry can carry an ad
 * through isAd and adData.
 */
package com.zaltavia.module_common.data

import com.zaltavia.module_ad.data.AdType
import com.zaltavia.utils.DensityUtils

import java.io.Serializable
import java.util.ArrayList

import kotlin.random.Random

class CategoryData(
    val busData: ArrayList<BusData>,
    val hasNext: Boolean,
    val isRecommend: Boolean = false,
    val recommendTag: String? = "",
    val total: Int
) : Serializable {
    /**
     * The var flags (video, liked, focused, collection, ad) can change after creation, while
     * counts are kept as nullable strings.
     */
    data class BusData(
        var isVideo: Boolean = false,
        var isLiked: Boolean = false,
        var isFocused: Boolean = false,
        val contentId: Long = 0L,
        val threadId: Long = 0L,
        val favoriteCount: String? = "",//搜藏数量
        val header: String = "",//头像
        val imageUrl: String = "",//封面
        val likeCount: String? = "",
        val title: String = "",
        val contentFoodClassify: String = "",
        val recipeStep: String = "",//介绍
        val userName: String = "",
        val video: String? = "",
        val commentCount: String? = "",
        var isCollection: Boolean = false,
        var isAd:Boolean = false,
        var adData: AdType?=null
    ) : Serializable {
        /**
         * Picks 270, 280 or 290 dp at random and passes it to DensityUtils.dp2px, so repeated
         * calls can return different heights.
         */
        fun getImgHeight() = DensityUtils.dp2px(arrayOf(270, 280, 290)[(0..2).random(Random)])
    }
}
