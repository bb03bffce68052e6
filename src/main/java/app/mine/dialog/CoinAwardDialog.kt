/*
 * Shows a dialog that cannot be cancelled, with the given coin text and a label made of a fixed
 * prefix followed by four ReplaceLetterUtils pieces. The close button is the only way out: its
 * CloseClickListener cancels the dialog and then posts an EventMessage with code 3009 on the
 * default EventBus for any subscriber.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

object CoinAwardDialog {

    /**
     * Keeps the dialog it closes, and cancel() runs before the event is posted.
     */
    class CloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.cancel()
            EventBus.getDefault().post(EventMessage<Any>(3009))
        }
    }

    @SuppressLint("SetTextI18n")
    fun showCoinAward(context: Context, coin: String) {
        val mDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val viewLayout =
            LayoutInflater.from(context).inflate(R.layout.dialog_skin_sign3_award_result, null)
        val ivClose: ImageView = viewLayout.findViewById(R.id.iv_close)
        val tvCoin: TextView = viewLayout.findViewById(R.id.tv_coin)
        val tvJb: TextView = viewLayout.findViewById(R.id.tv_jb)
        tvCoin.text = coin
        // The label joins the prefix and four pieces, each looked up by key, in this fixed order.
        tvJb.text = "今日喜提签到" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
            "jl_l"
        ) + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        ivClose.setOnClickListener(CloseClickListener(mDialog))
        // Outside touches and back presses are both disabled.
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setCancelable(false)
        mDialog.setView(viewLayout)
        val window = mDialog.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mDialog.show()
    }
}
