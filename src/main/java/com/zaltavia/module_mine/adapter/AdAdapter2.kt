/*
 * Binds KsNativeAd items into ad1_item. The app icon loads through GlideEngine.loadhead and the
 * source logo through Glide; the title is chosen by interaction type, and the ad description fills
 * tv_desc. Only the FrameLayout fl is registered as a click view, with ll_item as the container,
 * and the adapter's context must be an Activity for the cast in that call. Afterwards ll_item gets
 * a shared listener that does nothing, replacing any click listener it held.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

//快手
class AdAdapter2(data: ArrayList<KsNativeAd>) :
    BaseQuickAdapter<KsNativeAd, BaseViewHolder>(R.layout.ad1_item, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: KsNativeAd) {
        val clickViewList = ArrayList<View>()
        val ll_item = holder.getView<LinearLayout>(R.id.ll_item)
        val fl = holder.getView<FrameLayout>(R.id.fl)
        val head_ad = holder.getView<RoundedImageView>(R.id.item_img_head)
        val ivAd = holder.getView<ImageView>(R.id.iv_ad)
        GlideEngine.createGlideEngine()
            .loadhead(context, item.appIconUrl ?: "", head_ad)
        Glide.with(context).load(item.getAdSourceLogoUrl(1)).into(ivAd)

        // An interactionType of 1 takes appName, and every other value takes productName.
        if (item.interactionType == 1) {
            holder.getView<TextView>(R.id.tv_title).text = item.appName
        } else {
            holder.getView<TextView>(R.id.tv_title).text = item.productName
        }
        holder.getView<TextView>(R.id.tv_desc).text = item.adDescription

        clickViewList.add(fl)
        item.registerViewForInteraction(
            context as Activity,
            ll_item,
            clickViewList,
            AdAdapter2KsInteractionListener()
        )

        ll_item.setOnClickListener(AdAdapter2NoOpClickListener.noOpListener)
    }

}
