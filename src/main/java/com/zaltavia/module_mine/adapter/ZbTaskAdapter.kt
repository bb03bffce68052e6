/*
 * Binds published task summaries to rows, with load-more support from LoadMoreModule. Each row
 * shows the title, price, number, type, app name and three counts. Taps on ll1 go to the task
 * detail page. Taps on ll2 go to the review page, but only when reviews are waiting.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.module_mine.R

class ZbTaskAdapter(data: ArrayList<ZbTaskListData.Data>) : BaseQuickAdapter<ZbTaskListData.Data, BaseViewHolder>(R.layout.item_zb_task, data), LoadMoreModule {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ZbTaskListData.Data) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        val tvTaskNumber = holder.getView<TextView>(R.id.tv_task_number)
        val tvTaskType = holder.getView<TextView>(R.id.tv_task_type)
        val tvAppName = holder.getView<TextView>(R.id.tv_app_name)
        val tvProgressing = holder.getView<TextView>(R.id.tv_progressing)
        val tvBalanceCount = holder.getView<TextView>(R.id.tv_balance_count)
        val tvWaitAuthCount = holder.getView<TextView>(R.id.tv_wait_auth_count)
        val ll1 = holder.getView<LinearLayout>(R.id.ll1)
        val ll2 = holder.getView<LinearLayout>(R.id.ll2)

        tvTitle.text = item.title
        tvPrice.text = item.price + "元"
        tvTaskNumber.text = "编号 ${item.task_no}"
        tvTaskType.text = item.type_name
        tvAppName.text = item.app_name
        // The in-progress count is the total minus the remaining count. For example, count 10 and
        // balance_count 3 shows 7.
        tvProgressing.text = (item.count - item.balance_count).toString()
        tvBalanceCount.text = item.balance_count.toString()
        tvWaitAuthCount.text = item.wait_auth_count

        // ll1 is bound on every row, replacing any earlier listener on the recycled view.
        ll1.setOnClickListener(ZbTaskDetailClickListener(item))

        // wait_auth_count is text, so the check compares it with the string "0". A value like "00"
        // or "" still counts as waiting.
        if (item.wait_auth_count != "0") {
            ll2.setOnClickListener(ZbTaskReviewClickListener(item))
        } else {
            // A recycled holder may still carry the previous item's listener
            ll2.setOnClickListener(null)
        }

    }
}
