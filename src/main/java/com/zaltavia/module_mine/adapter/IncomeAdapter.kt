/*
 * Lists income records with their time, amount and reason. The reason is parsed as HTML, so its
 * markup is rendered as styled text. The amount is coloured black for withdrawals and red for all
 * other records.
 */
package com.zaltavia.module_mine.adapter

import android.graphics.Color
import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.IncomeRecordListData
import java.util.ArrayList

class IncomeAdapter(list: ArrayList<IncomeRecordListData.Data>) :
    BaseQuickAdapter<IncomeRecordListData.Data, BaseViewHolder>(R.layout.item_income, list), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: IncomeRecordListData.Data) {
        holder
            .setText(R.id.tv_title, Html.fromHtml(item.reason))
            .setText(R.id.tv_time, item.created_at)
            .setText(R.id.tv_income, item.amount)

        // Both branches set the colour, because a reused row would otherwise keep the colour of
        // the record it showed before.
        if (item.is_withdrawal){
            holder
                .getView<TextView>(R.id.tv_income)
                .setTextColor(Color.parseColor("#000000"));
        } else {
            holder
                .getView<TextView>(R.id.tv_income)
                .setTextColor(Color.parseColor("#FF1C37"));
        }

    }

}
