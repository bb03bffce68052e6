/*
 * Builds and shows a one-off success dialog for an exchange, writing the amount gained and the
 * coin count into an inflated layout. A single call to show does all the work: it inflates the
 * view, fills three text views, and wires the close icon to a listener that receives the dialog.
 * It then sets the view, sizes the window to full width with wrapped height, and shows it.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object ExchangeCoinSuccessDialog {
    @SuppressLint("SetTextI18n")
    fun show(context: Context, amount: Double, coin_num: Int) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.dialog_exchange_coin_success, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val tvBalance: TextView = view.findViewById(R.id.tv_exchange_balance)
        val tvCoins: TextView = view.findViewById(R.id.tv_exchange_coins)
        val flContainer: FrameLayout = view.findViewById(R.id.fl_container)
        val tvJb: TextView = view.findViewById(R.id.tv_jb)
        // Kotlin's Double-to-string is used, so 1.0 shows as "+1.0" and 5.25 as "+5.25", always
        // with a decimal part, before a fixed suffix.
        tvBalance.text = "+" + amount + "元"
        tvCoins.text = "" + coin_num
        tvJb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + " " + ReplaceLetterUtils.replaceText("dh_d") + ReplaceLetterUtils.replaceText("dh_h") + "成功"
        ivClose.setOnClickListener(ExchangeCoinCloseListener(dialog))
        // Only outside taps are blocked; cancelable stays at its default, so the back key can
        // still close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }
}
