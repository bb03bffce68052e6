/*
 * Holds a single parent_id string, which stays reassignable after construction.
 */
package com.zaltavia.frame.api.dto

data class UploadMdrInviteCodeReq(
        var parent_id: String
)
