/*
 * Binds NativeResponse items into ad1_item. The icon loads through GlideEngine.loadhead, the logo
 * from baiduLogoUrl through Glide, and the title and desc go into the text views. The FrameLayout
 * fl is both click view and creative view, with ll_item as the container. The listener is handed
 * the item so it can log its download status. A shared do-nothing listener is set on ll_item after
 * registration, replacing whatever click listener it held.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

//百度
class AdAdapter2baidu(data: ArrayList<NativeResponse>) :
    BaseQuickAdapter<NativeResponse, BaseViewHolder>(R.layout.ad1_item, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: NativeResponse) {
        val ll_item = holder.getView<LinearLayout>(R.id.ll_item)
        val fl = holder.getView<FrameLayout>(R.id.fl)
        val clickViewList = ArrayList<View>()
        val creativeViewList = ArrayList<View>()
        val head_ad = holder.getView<RoundedImageView>(R.id.item_img_head)
        val ivAd = holder.getView<ImageView>(R.id.iv_ad)
        GlideEngine.createGlideEngine()
            .loadhead(context, item.iconUrl, head_ad)
        Glide.with(context).load(item.baiduLogoUrl).into(ivAd)
        if (item.adActionType==2){
            holder.getView<TextView>(R.id.tv_title).text = item.title
        } else {
            holder.getView<TextView>(R.id.tv_title).text = item.title
        }
        holder.getView<TextView>(R.id.tv_desc).text = item.desc

        // fl is the only view registered for clicks and creatives, and ll_item is passed only as
        // the container.
        clickViewList.add(fl)
        creativeViewList.add(fl)
        item.registerViewForInteraction(
            ll_item,
            clickViewList,
            creativeViewList,
            AdAdapter2BaiduInteractionListener(item)
        )

        ll_item.setOnClickListener(AdAdapter2baiduNoOpClickListener.noOpListener)
    }

}
