/*
 * Binds album rows whose items are plain Int values. convert hands each row to bindAlbumItem,
 * which looks up the row's head image, title, size, delete and export views by id.
 */
package com.zaltavia.module_mine.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import java.util.ArrayList

class IdPhotoAlbumAdapter(list: ArrayList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_id_photo_album, list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Int) {
        bindAlbumItem(holder, item)
    }

    /**
     * This receives the same holder and Int value that convert gets for that position.
     */
    fun bindAlbumItem(holder: BaseViewHolder, data: Int) {
        val ivHead = holder.getView<ImageView>(R.id.iv_head)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvSize = holder.getView<TextView>(R.id.tv_size)
        val ivDelete = holder.getView<ImageView>(R.id.iv_delete)
        val tvExport = holder.getView<TextView>(R.id.tv_export)
    }
}
