/*
 * Carries invitation data as nested immutable values: BusData groups the user's code, share link,
 * parent details and share content, and each is a data class with generated equality and copy.
 */
package com.zaltavia.frame.api.bean

data class InvitationContentData(
        val busData: BusData

) {

    data class BusData(
            val my_code: String,
            val has_parent:Boolean,
            val parent:Parent,
            val invitation_content: Content,
            val share_url:String
    )
    data class Content(
            val logo: String?,
            val title: String,
            val remind: String,
            val content: String,
            val download_link: String?
    )

    data class Parent(
            val headimgurl:String,
            val nickname:String,
            val child_count:String,
            val profit:String

    )

}
