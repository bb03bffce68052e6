package com.zaltavia.core.main.data

/**
 * 登录请求
 */
data class LoginByAndroidIdReq(
    val android_id: String?
)
