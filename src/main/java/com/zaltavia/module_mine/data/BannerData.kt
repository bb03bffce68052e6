package com.zaltavia.module_mine.data

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * A banner item whose getXBannerUrl returns the Int img rather than a string.
 */
data class BannerData(
    val img : Int
) : SimpleBannerInfo(){
    override fun getXBannerUrl(): Any {
        return img
    }

}
