package com.zaltavia.utils.bean

/**
 * WeChat order answer whose pay parameters sit in "suffix".
 */
data class WxPayBaseData(
    val suffix: ZbWxPayBaseData
)
