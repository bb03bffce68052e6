/*
 * Binds a mixed list of ads into ad13_item, choosing a branch by each item's runtime type.
 * TTFeedAd, KsNativeAd and NativeResponse fill the ll_container part, while NativeUnifiedADData
 * fills ll_gdt_container, which is built around a NativeAdContainer. Each branch hides the other
 * part and sets the title, makes it focusable in touch mode and requests focus. It then gives the
 * close icon a do-nothing listener and hands the views to that SDK's register or bind call. An
 * item of any other type leaves the holder's views as they were.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.module_mine.R
import java.util.ArrayList

class AdAdapter13(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.ad13_item, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Any) {

        // This FrameLayout is the container passed to the TTFeedAd, KsNativeAd and NativeResponse
        // registrations. The NativeUnifiedADData branch binds to gdt_container instead.
        val llItem = holder.getView<FrameLayout>(R.id.ll_item)
        val llGdtContainer = holder.getView<LinearLayout>(R.id.ll_gdt_container)
        val gdtContainer = holder.getView<NativeAdContainer>(R.id.gdt_container)
        val tvTitle1 = holder.getView<TextView>(R.id.tv_title1)
        val ivGdtClose = holder.getView<ImageView>(R.id.iv_gdt_close)

        val llContainer = holder.getView<LinearLayout>(R.id.ll_container)
        val tvTitle2 = holder.getView<TextView>(R.id.tv_title2)
        val ivAd = holder.getView<ImageView>(R.id.iv_ad)
        val ivClose = holder.getView<ImageView>(R.id.iv_close)

        if (item is TTFeedAd) {
            val clickViewList = ArrayList<View>()
            val creativeViewList = ArrayList<View>()
            // Every branch sets the visibility of both parts because holders are recycled. Without
            // this, a holder last bound to a NativeUnifiedADData would keep showing its part.
            llGdtContainer.visibility=View.GONE

            llContainer.visibility=View.VISIBLE
            Glide.with(context).load(item.adLogo).into(ivAd)
            tvTitle2.text = item.title
            tvTitle2.isClickable = true
            tvTitle2.isFocusableInTouchMode = true // 设置可触摸
            tvTitle2.requestFocus() // 获取焦点
            ivClose.setOnClickListener(AdAdapter13NoOpClickListener.noOpListener)
            clickViewList.add(tvTitle2)
            creativeViewList.add(tvTitle2)
            item.registerViewForInteraction(
                llItem,
                clickViewList,
                creativeViewList,
                AdAdapter13InteractionLogger()
            )
        }else if (item is KsNativeAd){

            val clickViewList = ArrayList<View>()

            llGdtContainer.visibility=View.GONE
            llContainer.visibility=View.VISIBLE
            Glide.with(context).load(item.getAdSourceLogoUrl(1)).into(ivAd)
            // An interactionType of 1 shows appName, and every other value shows productName, the
            // same split AdAdapter2 uses.
            if (item.interactionType==1){
                tvTitle2.text=item.appName
            }else{
                tvTitle2.text=item.productName
            }
            tvTitle2.isClickable = true
            tvTitle2.isFocusableInTouchMode = true // 设置可触摸
            tvTitle2.requestFocus() // 获取焦点
            ivClose.setOnClickListener(AdAdapter13NoOpClickListener2.noOpListener)
            clickViewList.add(tvTitle2)
            // The adapter's context must be an Activity here, or this cast throws
            // ClassCastException.
            item.registerViewForInteraction(
                context as Activity,
                llItem,
                clickViewList,
                AdAdapter13KsInteractionListener()
            )
        }
        else if(item is NativeResponse){

            val clickViewList = ArrayList<View>()
            val creativeViewList = ArrayList<View>()
            llGdtContainer.visibility=View.GONE

            llContainer.visibility=View.VISIBLE
            Glide.with(context).load(item.baiduLogoUrl).into(ivAd)
                tvTitle2.text = item.title
            tvTitle2.isClickable = true
            tvTitle2.isFocusableInTouchMode = true // 设置可触摸
            tvTitle2.requestFocus() // 获取焦点
            ivClose.setOnClickListener(AdAdapter13NoOpClickListener3.noOpListener)
            clickViewList.add(tvTitle2)
            creativeViewList.add(tvTitle2)
            // The listener is given the item itself so that its status callback can read this ad's
            // downloadStatus.
            item.registerViewForInteraction(llItem, clickViewList, creativeViewList, AdAdapter13BaiduInteractionListener(item))
        }
        else if (item is NativeUnifiedADData){

            val clickViewList = ArrayList<View>()
            llGdtContainer.visibility=View.VISIBLE
            llContainer.visibility=View.GONE

            // For app ads the name comes from appMiitInfo, which may be null. The safe call then
            // passes null, and TextView shows that as empty text.
            if (item.isAppAd){
                val miitInfo = item.appMiitInfo
                tvTitle1.text=miitInfo?.appName
            }else{
                tvTitle1.text=item.title
            }

            tvTitle1.isClickable = true
            tvTitle1.isFocusableInTouchMode = true // 设置可触摸
            tvTitle1.requestFocus() // 获取焦点
            ivGdtClose.setOnClickListener(AdAdapter13NoOpClickListener4.noOpListener)

            // Unlike the other branches, the click view here is the NativeAdContainer and the
            // title is not registered.
            clickViewList.add(gdtContainer)
            item.bindAdToView(context,gdtContainer,null,clickViewList)
        }
    }

}
