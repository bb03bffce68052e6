package com.zaltavia.view.dialog

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.view.R
import j.a.a.g_2

class InvitationFaceShareBindListener(private val imageUrl: String, private val context: Context) : g_2.g_3 {

    override fun bindData(holder: g_2) {
        // the image data is the part after the first comma
        if (imageUrl.split(",").size >= 2) {
            Glide.with(context).load(BitmapUtils.stringtoBitmap(imageUrl.split(",")[1])).into(holder.p(R.id.iv_pic) as ImageView)
        }
    }
}
