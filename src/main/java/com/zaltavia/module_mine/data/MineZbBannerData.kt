/*
 * Lets XBanner show an Int image, returned from getXBannerUrl, as a banner item.
 */
package com.zaltavia.module_mine.data

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class MineZbBannerData(val img: Int) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Int {
        return img
    }
}
