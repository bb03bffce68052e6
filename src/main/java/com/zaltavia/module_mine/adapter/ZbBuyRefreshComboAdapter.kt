/*
 * Binds refresh plan options to selectable cards. Each card shows the number of times and the sale
 * price in yuan, and is styled by its isSelect flag.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbAdUserConfigData
import com.zaltavia.module_mine.R

class ZbBuyRefreshComboAdapter(data: ArrayList<ZbAdUserConfigData.Fresh_plan>) : BaseQuickAdapter<ZbAdUserConfigData.Fresh_plan, BaseViewHolder>(R.layout.item_refresh_combo, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ZbAdUserConfigData.Fresh_plan) {
        val llBg = holder.getView<LinearLayout>(R.id.ll_bg)
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        val tvUnit = holder.getView<TextView>(R.id.tv_unit)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        tvCount.text = item.times.toString()
        tvPrice.text = "售价 ${item.price}元"
        // Selected cards get the checked background with all three texts white. Unselected cards
        // get the default background, a blue count and unit, and a grey price. Each branch sets
        // every view, so a recycled row never keeps colors from its previous item.
        if (item.isSelect) {
            llBg.setBackgroundResource(R.drawable.mine_zb_refresh_combo_checked)
            tvCount.setTextColor(Color.parseColor("#FFFFFF"))
            tvUnit.setTextColor(Color.parseColor("#FFFFFF"))
            tvPrice.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            llBg.setBackgroundResource(R.drawable.mine_zb_refresh_combo_default)
            tvCount.setTextColor(Color.parseColor("#2088FE"))
            tvUnit.setTextColor(Color.parseColor("#2088FE"))
            tvPrice.setTextColor(Color.parseColor("#8E8E8E"))
        }
    }
}
