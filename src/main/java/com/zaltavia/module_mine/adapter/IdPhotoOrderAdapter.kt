/*
 * Fills each item_id_photo_order row with the order's title, size, order number, coin and status
 * text, and loads its photo. The list passed in becomes the adapter's data, and LoadMoreModule
 * lets later pages be added.
 */
package com.zaltavia.module_mine.adapter

import android.widget.ImageView
import android.widget.TextView
import app.mine.dialog.IdPhotoDialog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZjzOrderData
import com.zaltavia.module_mine.R

/**
 * ID-photo order list (one page after another through the load-more module); a tap on an order
 * opens the dialog that saves or e-mails its photo.
 */
class IdPhotoOrderAdapter(list: ArrayList<ZjzOrderData.Data>) :
    BaseQuickAdapter<ZjzOrderData.Data, BaseViewHolder>(R.layout.item_id_photo_order, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZjzOrderData.Data) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_size).text = item.size
        holder.getView<TextView>(R.id.tv_order_no).text = item.order_no
        holder.getView<TextView>(R.id.tv_coin).text = item.coin
        holder.getView<TextView>(R.id.tv_status).text = item.status_str
        // The photo address is a fixed base with res_photo appended, so res_photo is expected to
        // be a relative path.
        Glide.with(context).load("http://images.example/" + item.res_photo).into(holder.getView<ImageView>(R.id.iv_photo))
        // The listener is set on every bind and replaces the one a recycled view had, so a tap
        // opens the dialog for the order shown now.
        holder.itemView.setOnClickListener { IdPhotoDialog.show(context, item) }
    }
}
