/*
 * Fills the layer's iv_pic view by decoding one comma-separated piece of imageUrl through
 * BitmapUtils.stringtoBitmap and loading the result with Glide.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.view.R
import per.goweii.anylayer.Layer

class InvitationFaceShareBindListener(private val imageUrl: String, private val context: Context) : Layer.DataBinder {

    override fun bindData(holder: Layer) {
        // the image data is the part after the first comma
        if (imageUrl.split(",").size >= 2) {
            // Index 1 is the text between the first and second commas, so "a,b,c" yields "b"; with
            // no comma nothing is loaded.
            Glide.with(context).load(BitmapUtils.stringtoBitmap(imageUrl.split(",")[1])).into(holder.getView(R.id.iv_pic) as ImageView)
        }
    }
}
