/*
 * Immutable record of one comment, holding its author, avatar, text, creation time and like count;
 * unlike BusData it is not Serializable.
 */
package com.zaltavia.module_common.data

data class CommentData(
    val avatar: String,
    val comment: String,
    val createAt: String,
    val likeCount: Int,
    val userName: String
)
