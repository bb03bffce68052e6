package com.zaltavia.frame.api.dto

/**
 * 输入上级邀请码
 */
data class BindParentCodeReq(
        var code: String
)
