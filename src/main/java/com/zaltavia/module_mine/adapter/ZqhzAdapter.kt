/*
 * Binds each download entry's title, description and icon into an item_zqhz row; the adapter
 * itself sets no click listener.
 */
package com.zaltavia.module_mine.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZqhzDownloadData
import com.zaltavia.module_mine.R

/**
 * An app entry of the earning box's download centre: icon, name and description.
 */
class ZqhzAdapter(list: ArrayList<ZqhzDownloadData.Data>) :
    BaseQuickAdapter<ZqhzDownloadData.Data, BaseViewHolder>(R.layout.item_zqhz, list) {

    override fun convert(holder: BaseViewHolder, item: ZqhzDownloadData.Data) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_desc).text = item.desc
        // Glide loads the icon address into iv_icon and replaces any image a recycled row still
        // shows.
        Glide.with(context).load(item.icon).into(holder.getView<ImageView>(R.id.iv_icon))
    }
}
