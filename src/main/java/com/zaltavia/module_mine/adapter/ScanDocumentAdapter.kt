/*
 * Binds each scan order's title, creation time, status text and head image into
 * item_scan_document, and sets the row's two click targets on every bind.
 */
package com.zaltavia.module_mine.adapter

import android.widget.ImageView
import android.widget.TextView
import app.mine.dialog.ScanConfirmDialog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.module_mine.R

/**
 * The user's scanned documents, page after page through the load-more module; a tap opens the
 * order's result (ScanDocumentClickListener), its "more" opens the rename/delete dialog.
 */
class ScanDocumentAdapter(list: ArrayList<ScanOrderData.Data>) :
    BaseQuickAdapter<ScanOrderData.Data, BaseViewHolder>(R.layout.item_scan_document, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ScanOrderData.Data) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_time).text = item.created_at
        holder.getView<TextView>(R.id.tv_status).text = item.status_str
        Glide.with(context).load(item.head_img).into(holder.getView<ImageView>(R.id.iv_head))
        // A new listener on each bind keeps a recycled row from opening the order it showed
        // before.
        holder.itemView.setOnClickListener(ScanDocumentClickListener(item))
        // Only the "more" text opens the dialog; its own listener takes the tap, so the row
        // listener does not fire for it.
        holder.getView<TextView>(R.id.tv_more).setOnClickListener { ScanConfirmDialog.show(context, item) }
    }
}
