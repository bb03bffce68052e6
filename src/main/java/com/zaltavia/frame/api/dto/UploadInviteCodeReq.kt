package com.zaltavia.frame.api.dto

/**
 * 上传邀请码请求
 * */
data class UploadInviteCodeReq(
    var code: String
)
