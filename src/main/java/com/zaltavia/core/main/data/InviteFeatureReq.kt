package com.zaltavia.core.main.data

/**
 * 邀请特征请求
 */
data class InviteFeatureReq(
    val feature: String
)
