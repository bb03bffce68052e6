/*
 * Binds each favourite recipe into an item_collect card; LoadMoreModule lets the page add further
 * pages to the same adapter.
 */
package com.zaltavia.module_mine.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R

/** A favourite recipe on the collection page: cover, title, author and likes. */
class CollectAdapter : BaseQuickAdapter<CategoryData.BusData, BaseViewHolder>(R.layout.item_collect), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CategoryData.BusData) {
        // Glide.with(itemView) ties the load to the screen holding the view, and into() replaces
        // any earlier load on a recycled ImageView.
        Glide.with(holder.itemView).load(item.imageUrl).into(holder.getView<ImageView>(R.id.iv_cover))
        // Chained setters fill the three texts, and a null likeCount shows as "0".
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_user_name, item.userName)
            .setText(R.id.tv_like_count, item.likeCount ?: "0")
    }
}
