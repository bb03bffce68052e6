/*
 * Binds each TTFeedAd in the list to one ad1_item row. The ad icon is loaded through GlideEngine
 * into the rounded head image and the ad logo through Glide, and the title and description go into
 * their TextViews. The whole ll_item row is then registered with the ad as its container, its only
 * click view and its only creative view. The SDK reports interactions to a new
 * AdAdapter1InteractionLogger made on every bind.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

//头条
class AdAdapter1(data: ArrayList<TTFeedAd>) :
    BaseQuickAdapter<TTFeedAd, BaseViewHolder>(R.layout.ad1_item, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TTFeedAd) {
        // Fresh lists are built on each bind, so views registered for an earlier ad in a recycled
        // holder are not carried into this registration.
        val clickViewList = ArrayList<View>()
        val creativeViewList = ArrayList<View>()
        val ll_item = holder.getView<LinearLayout>(R.id.ll_item)
        val fl = holder.getView<FrameLayout>(R.id.fl)
        val head_ad = holder.getView<RoundedImageView>(R.id.item_img_head)
        val ivAd = holder.getView<ImageView>(R.id.iv_ad)
        GlideEngine.createGlideEngine()
            .loadImage(context, item.icon.imageUrl, head_ad)
        Glide.with(context).load(item.adLogo).into(ivAd)

        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_desc).text = item.description
        clickViewList.add(ll_item)
        creativeViewList.add(ll_item)
        item.registerViewForInteraction(ll_item, clickViewList, creativeViewList, AdAdapter1InteractionLogger())

    }

}
