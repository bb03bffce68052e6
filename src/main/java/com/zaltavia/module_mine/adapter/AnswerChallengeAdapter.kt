/*
 * Renders challenge task rows whose look depends on each task's status. Statuses 0, 1 and 2 each
 * set their own colours, backgrounds and button label, and decide whether the progress bar and the
 * fl_high frame are shown. The adapter keeps one shared count in progress, set through
 * setHasCount, and only status 2 rows show it, both as text and as bar progress against the task's
 * need. Clicking the acquire frame of a status 0 row dismisses the current PassAnswerDialog and
 * stores that task's id in taskId.
 */
package com.zaltavia.module_mine.adapter

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.mine.dialog.PassAnswerDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.AnswerChallengeDetailData
import com.zaltavia.module_mine.R
import com.zaltavia.view.CustomProgressBar
import java.util.ArrayList

class AnswerChallengeAdapter(list: ArrayList<AnswerChallengeDetailData.Task>) :
    BaseQuickAdapter<AnswerChallengeDetailData.Task, BaseViewHolder>(R.layout.item_answer_challenge, list), LoadMoreModule{
    /**
     * This count is shared by every row, not kept per task. Rows bound after setHasCount show the
     * new value, while rows already on screen keep the old one until they are rebound.
     */
    var progress = 0
    /**
     * This stays empty until a status 0 acquire frame is clicked, and each later click overwrites
     * it with that row's id.
     */
    var taskId = ""

    override fun convert(holder: BaseViewHolder, item: AnswerChallengeDetailData.Task) {
        val tvTitle1 = holder.getView<TextView>(R.id.tv_title1)
        val tvTitle2 = holder.getView<TextView>(R.id.tv_title2)
        val tvTitle3 = holder.getView<TextView>(R.id.tv_title3)
        val viewBg = holder.getView<View>(R.id.view_bg)
        val tvProgress1 = holder.getView<TextView>(R.id.tv_progress1)
        val tvProgress2 = holder.getView<TextView>(R.id.tv_progress2)
        val tvProgress3 = holder.getView<TextView>(R.id.tv_progress3)
        // This local shadows the progress field, so the field is read as this.progress further
        // down.
        val progress = holder.getView<CustomProgressBar>(R.id.progress)
        val containerTransactionStatus = holder.getView<ImageView>(R.id.iv_acquire)
        val tvExchange = holder.getView<TextView>(R.id.tv_acquire)
        val fl_high = holder.getView<FrameLayout>(R.id.fl_high)
        val fl_acquire = holder.getView<FrameLayout>(R.id.fl_acquire)
        // need is parsed as an integer on every bind, before any status branch runs, so a
        // non-numeric need throws NumberFormatException. For example, need "10" gives the bar a
        // maximum of 10.
        progress.setMax(item.need.toInt())
        fl_acquire?.setOnClickListener(null)
        // A status other than 0, 1 or 2 matches no branch, so that row keeps whatever colours,
        // texts and visibility its reused views last had.
        when(item?.status){
                0->{
                    tvTitle1.setTextColor(Color.parseColor("#0A0A0A"))
                    tvTitle2.setTextColor(Color.parseColor("#FD1F3B"))
                    tvTitle3.setTextColor(Color.parseColor("#0A0A0A"))
                    tvTitle2.text = item.need
                    viewBg.setBackgroundResource(R.drawable.answer_shape_challenge4)
                    // In status 0 both progress texts show need, for example "10" and "10", and
                    // the bar is hidden.
                    tvProgress1.text = item.need
                    tvProgress3.text = item.need
                    tvProgress1.setTextColor(Color.parseColor("#FDEB1F"))
                    tvProgress2.setTextColor(Color.parseColor("#FDEB1F"))
                    tvProgress3.setTextColor(Color.parseColor("#FDEB1F"))
                    progress.visibility = View.GONE
                    containerTransactionStatus?.setBackgroundResource(R.mipmap.answer_challenge_bg2)
                    tvExchange?.text  = "立即领取"
                    tvExchange?.setTextColor(Color.parseColor("#FFF4E6"))
                    fl_high?.visibility = View.GONE
                    // The listener is set only in status 0; it is cleared before each bind, so
                    // other statuses have none.
                    fl_acquire?.setOnClickListener (object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            PassAnswerDialog.dismissCurrent()
                            // The listener captures the item that was bound when it was set, so
                            // the stored id belongs to the row as it was at that bind.
                            taskId = item.id

                        }

                    })

                }
                // Status 1 greys out all texts, hides both the bar and fl_high, and sets no click
                // listener.
                1->{
                    tvTitle1.setTextColor(Color.parseColor("#868585"))
                    tvTitle2.setTextColor(Color.parseColor("#868585"))
                    tvTitle3.setTextColor(Color.parseColor("#868585"))
                    tvTitle2.text = item.need
                    viewBg.setBackgroundResource(R.drawable.answer_shape_challenge3)
                    tvProgress1.text = item.need
                    tvProgress3.text = item.need
                    tvProgress1.setTextColor(Color.parseColor("#E6E6E6"))
                    tvProgress2.setTextColor(Color.parseColor("#E6E6E6"))
                    tvProgress3.setTextColor(Color.parseColor("#E6E6E6"))
                    progress.visibility = View.GONE
                    containerTransactionStatus?.setBackgroundResource(R.mipmap.answer_challenge_bg3)
                    tvExchange?.text  = "已领取"
                    tvExchange?.setTextColor(Color.parseColor("#E5E5E5"))
                    fl_high?.visibility = View.GONE
                }
                2->{
                    tvTitle1.setTextColor(Color.parseColor("#0A0A0A"))
                    tvTitle2.setTextColor(Color.parseColor("#FD1F3B"))
                    tvTitle3.setTextColor(Color.parseColor("#0A0A0A"))
                    tvTitle2.text = item.need
                    viewBg.setBackgroundResource(R.drawable.answer_shape_challenge4)
                    // Status 2 shows the shared count against need. With setHasCount(3) and need
                    // "10", tvProgress1 reads "3", tvProgress3 reads "10", and the bar stands at 3
                    // of a maximum of 10.
                    tvProgress1.text = this.progress.toString()
                    tvProgress3.text = item.need
                    tvProgress1.setTextColor(Color.parseColor("#706F6E"))
                    tvProgress2.setTextColor(Color.parseColor("#000000"))
                    tvProgress3.setTextColor(Color.parseColor("#000000"))
                    progress.visibility = View.VISIBLE
                    progress.setProgress(this.progress)
                    containerTransactionStatus?.setBackgroundResource(R.mipmap.answer_challenge_bg2)
                    tvExchange?.text  = "50元"
                    tvExchange?.setTextColor(Color.parseColor("#FFF4E6"))
                    // Only status 2 shows fl_high; the other two branches hide it.
                    fl_high?.visibility = View.VISIBLE

                }
            }

    }

    /**
     * This only stores the count and does not redraw any rows itself.
     */
    fun setHasCount(hasCount: Int) {
        progress = hasCount
    }
}
