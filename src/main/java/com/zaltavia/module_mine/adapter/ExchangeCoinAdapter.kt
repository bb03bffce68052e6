/*
 * Lists coin history records, one row per record, showing each record's creation time and amount.
 * The title is the same for every row: four text pieces looked up by key through
 * ReplaceLetterUtils and joined in that order.
 */
package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.utils.ReplaceLetterUtils
import java.util.ArrayList

class ExchangeCoinAdapter(list: ArrayList<CoinsHistoryRecordListData.Data>) :
    BaseQuickAdapter<CoinsHistoryRecordListData.Data, BaseViewHolder>(R.layout.item_income, list), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: CoinsHistoryRecordListData.Data) {
        holder
            .setText(R.id.tv_title, ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")+
                    ReplaceLetterUtils.replaceText("dh_d")+ ReplaceLetterUtils.replaceText("dh_h"))
            .setText(R.id.tv_time, item.created_at)
            .setText(R.id.tv_income, item.amount.toString())

    }

}
