/*
 * Shows a fixed list of scan orders in the same item_scan_document rows as ScanDocumentAdapter,
 * without load-more paging, and binds the same title, time, status and head image.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.module_mine.R

/**
 * The latest finished scans on the scanner's main page; a tap opens the order's result
 * (ScanItemClickListener).
 */
class ScanMainAdapter(list: ArrayList<ScanOrderData.Data>) :
    BaseQuickAdapter<ScanOrderData.Data, BaseViewHolder>(R.layout.item_scan_document, list) {

    override fun convert(holder: BaseViewHolder, item: ScanOrderData.Data) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_time).text = item.created_at
        holder.getView<TextView>(R.id.tv_status).text = item.status_str
        Glide.with(context).load(item.head_img).into(holder.getView<ImageView>(R.id.iv_head))
        // Hidden on every bind, so no row in this list shows the "more" entry, even after
        // recycling.
        holder.getView<TextView>(R.id.tv_more).visibility = View.GONE // managed on the documents tab
        // Row taps go through ScanItemClickListener, not ScanDocumentClickListener. A new listener
        // on each bind keeps a recycled row on the order it shows now.
        holder.itemView.setOnClickListener(ScanItemClickListener(item))
    }
}
