package com.zaltavia.module_common.req

import java.io.Serializable

/**
 * @description：评论的请求
 */
data class CommentReq(val contentId: String? = "", var threadId: String = ""): Serializable
