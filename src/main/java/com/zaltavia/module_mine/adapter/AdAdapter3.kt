/*
 * Fills a list of native ad rows from the ad SDK's data objects. Each bind loads the ad's icon
 * through GlideEngine, registers the row's LinearLayout with the ad through bindAdToView on the ad
 * container, and then fills the title, the description and a label that depends on whether the ad
 * is an app ad. Last, it attaches a fresh AdEventListener to that ad.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

class AdAdapter3(list: ArrayList<NativeUnifiedADData>) :
    BaseQuickAdapter<NativeUnifiedADData, BaseViewHolder>(R.layout.ad3_item, list) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: NativeUnifiedADData) {
        val clickableViews = ArrayList<View>()
        val appIconView = holder.getView<RoundedImageView>(R.id.item_img_head)
        val itemView = holder.getView<LinearLayout>(R.id.ll_item)
        val actionView = holder.getView<TextView>(R.id.tv_down)
        val adContainer = holder.getView<NativeAdContainer>(R.id.container)
        GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, appIconView)
        // The container is made visible on every bind, whatever state the reused view was left in.
        adContainer.visibility = View.VISIBLE
        // The item layout is the only view passed to the SDK as clickable for this ad.
        clickableViews.add(itemView)
        item.bindAdToView(
            context, adContainer, null,
            clickableViews
        )
        if (item.isAppAd) {
            actionView.text = "是下载"
            val title = holder.getView<TextView>(R.id.tv_title)
            // For app ads the title comes from the app info's name. When appMiitInfo is null, the
            // safe call gives null and the title is set to null.
            val appMiitInfo: NativeUnifiedADAppMiitInfo? = item.appMiitInfo
            title.text = appMiitInfo?.appName
        } else {
            actionView.text = "不是下载"
            val title = holder.getView<TextView>(R.id.tv_title)
            title.text = item.title
        }
        val desc = holder.getView<TextView>(R.id.tv_desc)
        desc.text = item.desc
        // A new listener is created for each bind, so each ad gets its own instance.
        item.setNativeAdEventListener(AdEventListener())
    }

}
