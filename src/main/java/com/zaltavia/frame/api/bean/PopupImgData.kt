package com.zaltavia.frame.api.bean

/**
 * 描述　: 广告
 */
class PopupImgData(
    val img_url: String
)
