/*
 * Binds a list of Int items to item_skin_answer rows. convert delegates each row to convertItem,
 * whose body sets no views, so rows show the layout as inflated.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R

class SkinAnswerAdapter(data: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_skin_answer, data) {
    override fun convert(holder: BaseViewHolder, item: Int) {

        convertItem(holder, item)
    }

    @SuppressLint("SetTextI18n")
    fun convertItem(holder: BaseViewHolder, item: Int) {


    }

}
