/*
 * Binds each CommentData entry to an item_comment row in a BaseQuickAdapter list: the avatar is
 * loaded through GlideEngine, and the name, time and comment text are set on the row's text views.
 */
package com.zaltavia.module_common.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_common.R
import com.zaltavia.module_common.data.CommentData
import com.zaltavia.utils.picture.GlideEngine

import java.util.ArrayList

class CommentAdapter(data: ArrayList<CommentData>) :
    BaseQuickAdapter<CommentData, BaseViewHolder>(R.layout.item_comment, data) {
    override fun convert(holder: BaseViewHolder, item: CommentData) {
        // The avatar URL is loaded into the holder's img_head view on every bind, so a reused row
        // shows the current item's image.
        GlideEngine.createGlideEngine().loadImage(
            context,
            item.avatar,
            holder.getView<ImageView>(R.id.img_head)
        )
        holder.setText(R.id.tv_name, item.userName)
            .setText(R.id.tv_time, item.createAt)
            .setText(R.id.tv_comment_content, item.comment)
    }
}
