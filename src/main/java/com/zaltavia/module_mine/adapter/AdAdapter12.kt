/*
 * Binds TTNativeAd items into ad1_item with the same image and text steps as AdAdapter1. Here only
 * the FrameLayout fl is registered as click and creative view, while ll_item is passed just as the
 * container. After registration, ll_item gets a shared listener that does nothing.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

//头条
class AdAdapter12(data: ArrayList<TTNativeAd>) :
    BaseQuickAdapter<TTNativeAd, BaseViewHolder>(R.layout.ad1_item, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TTNativeAd) {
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
        // fl is the only view handed to the SDK for clicks and creatives, so the title and
        // description area is not in either list.
        clickViewList.add(fl)
        creativeViewList.add(fl)
        item.registerViewForInteraction(ll_item, clickViewList, creativeViewList, AdAdapter12InteractionLogger())

        // This is set after registration, so it replaces whatever click listener ll_item held.
        // Setting it also makes the row clickable, though the click has no effect.
        ll_item.setOnClickListener(AdAdapter12NoOpClickListener.noOpListener)
    }

}
