/*
 * Shows a video-watching progress dialog that displays has out of need. It hides the video icon
 * once has reaches need. A tap on fl_video goes to listener.acquire when enough videos were
 * watched and to listener.playVideo otherwise. Both counts are captured when show runs, so the
 * dialog never refreshes by itself. Showing a new count takes another show call, which builds a
 * new dialog and overwrites the dialog property.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationSkinHomeWithdrawDialog {
    interface OnClick{
        fun acquire()
        //看广告的回调
        fun playVideo()
    }
    var dialog: AlertDialog? = null
    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(
        mContext: Context,
        has:Int,//已观看次数
        need:Int,//需要观看次数
            listener: OnClick
    ) {
        dialog= AlertDialog.Builder(mContext,R.style.AccountDialogStyle).create()
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_skin_home_withdraw, null)

        val ivClose = view?.findViewById<ImageView>(R.id.iv_close)
        val flVideo = view?.findViewById<FrameLayout>(R.id.fl_video)
        val tvCount = view?.findViewById<TextView>(R.id.tv_count)
        val tvTips = view?.findViewById<TextView>(R.id.tv_tips)
        val tvSum = view?.findViewById<TextView>(R.id.tv_sum)
        val ivVideo = view?.findViewById<ImageView>(R.id.iv_video)
        val tvTx1 = view?.findViewById<TextView>(R.id.tv_tx1)
        val tvTx2 = view?.findViewById<TextView>(R.id.tv_tx2)
        val tvTx3 = view?.findViewById<TextView>(R.id.tv_tx3)
        val tvDz = view?.findViewById<TextView>(R.id.tv_dz)
        // face is built once and reused as the shared part of three labels.
        val face:String = ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")
        tvTx1?.text = "体验$face"
        tvTx2?.text = "$face" +"后可拆取"
        tvTx3?.text = "$face" + "后 再拆10元" + ReplaceLetterUtils.replaceText("xj_x")+ReplaceLetterUtils.replaceText("xj_j")+ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")
        tvDz?.text = "即时" + ReplaceLetterUtils.replaceText("dz_d")+ReplaceLetterUtils.replaceText("dz_z")
        // tvTips, tvCount and tvSum read as one progress line. For example, has = 1 and need = 3
        // give "观看3次视频即可领取(", then "1", then "/3)".
        tvTips?.text = "观看${need}次视频即可领取("
        tvSum?.text = "/${need})"
        tvCount?.text = "$has"
        // Uses the same test as the click handler. For example, has = 3 and need = 3 hide ivVideo,
        // has = 2 keeps it visible, and any has above need also counts as done.
        if(has >= need){
            ivVideo?.visibility = View.GONE
        }else {
            ivVideo?.visibility = View.VISIBLE
        }

        ivClose?.setOnClickListener(View.OnClickListener{

                dialog?.cancel()
        })
        // Enough videos watched: claim; otherwise play another video
        flVideo?.setOnClickListener(View.OnClickListener{
            // Compares the values captured at show time, so the branch matches the icon visibility
            // set above.
            if (has >= need) {
                listener.acquire()
            } else {
                listener.playVideo()
            }
        })

        // The dialog ignores back presses and outside touches, so it stays open until the close
        // icon or another cancel() call dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
