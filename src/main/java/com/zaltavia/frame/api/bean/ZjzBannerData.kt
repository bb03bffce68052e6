package com.zaltavia.frame.api.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * <div class="bean">
 *      <key name="img">图片地址</key>
 * </div>
 * <hr>
 *
 */
data class ZjzBannerData(val img: String) : SimpleBannerInfo() {
    /**
     * XBanner loads the image from this URL, so img must be the picture address.
     */
    override fun getXBannerUrl(): String = img
}
