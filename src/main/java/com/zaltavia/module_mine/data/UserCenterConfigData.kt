/*
 * Holds the user-center config as plain data: a banner list plus an entry section split into
 * common and game lists, each item pairing an image with a jump name and id.
 */
package com.zaltavia.module_mine.data

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class UserCenterConfigData(
    val banner: List<Banner>,
    val enter: Enter
) {

    data class Enter(
        val common: List<Common>,
        val game: List<Game>
    )

    data class Common(
        val img: String,
        val jump_name: String,
        val jump_id: Int
    )

    data class Game(
        var img: String,
        val jump_name: String,
        val jump_id: Int
    )

    data class Banner(
        val img: String,
        val jump_id: Int,
        val position_id: Int,
        val position_value: String
    ) : SimpleBannerInfo() {
        /**
         * Gives the carousel the banner's img as the image it loads.
         */
        override fun getXBannerUrl(): String {
            return img
        }
    }
}
