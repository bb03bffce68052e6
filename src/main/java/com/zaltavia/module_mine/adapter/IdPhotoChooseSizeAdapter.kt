/*
 * Lists photo size options from the config's children. Each row shows the option's title and its
 * first two spec values as a size in millimetres, and gets a SizeItemClickListener bound to that
 * option.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.module_mine.R
import java.util.ArrayList

class IdPhotoChooseSizeAdapter(list: ArrayList<ZjzConfigData.Child>) :
    BaseQuickAdapter<ZjzConfigData.Child, BaseViewHolder>(R.layout.item_id_photo_choose_size, list), LoadMoreModule {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ZjzConfigData.Child) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvSize = holder.getView<TextView>(R.id.tv_size)
        val iv = holder.getView<ImageView>(R.id.iv)
        tvTitle.text = item.title
        // spec must hold at least two entries, or the indexing throws. For example, spec "35" and
        // "45" shows "35 x 45mm".
        tvSize.text = item.spec[0]+" x "+item.spec[1] +"mm"
        // A new listener is set on each bind, so a reused row opens the option it currently shows.
        holder.itemView.setOnClickListener (SizeItemClickListener(item))
    }

}
