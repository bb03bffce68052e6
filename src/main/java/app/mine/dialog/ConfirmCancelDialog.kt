/*
 * Shows a dialog asking whether to cancel a publication, with the given price in its amount field.
 * The confirm and cancel buttons each close the dialog and call one method of
 * ConfirmCancelListener. Tapping outside closes the dialog without calling either method.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils.replaceText

/**
 *提示 取消发布
 */
object ConfirmCancelDialog {


    @SuppressLint("SetTextI18n")
    fun showConfirmCancel(context: Context, price: String, listener: ConfirmCancelListener) {

        var builder: AlertDialog.Builder? =
            AlertDialog.Builder(
                context,
                R.style.AccountDialogStyle
            )
        var dialog: AlertDialog = builder!!.create()
        val rootView =
            LayoutInflater.from(context)
                .inflate(R.layout.dialog_confirm_cancel_publish, null)
        val tv_amount: TextView = rootView.findViewById(R.id.tv_amount)
        val tv_cancel: TextView = rootView.findViewById(R.id.tv_cancel)
        val tv_confirm: TextView = rootView.findViewById(R.id.tv_confirm)

        val tv_yue: TextView = rootView.findViewById(R.id.tv_yue)

        tv_yue.text =
            "至${replaceText("zh_z")}${replaceText("zh_h")}${replaceText("ye_y")}${replaceText("ye_e")}中，是否取消发布？"

        tv_amount.text = price
        //确认
        tv_confirm.setOnClickListener(PublishConfirmClickListener(dialog, listener))
        //取消
        tv_cancel.setOnClickListener(PublishCancelClickListener(listener,dialog))


        // Outside taps close the dialog. No cancel listener is set, so neither click() nor
        // cancel() runs in that case.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setView(rootView)
        if (dialog!!.getWindow() != null)
            dialog!!.getWindow()!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        dialog!!.show()

    }

  /**
   * click() is called from the confirm button and cancel() from the cancel button. Exactly one of
   * them runs for each button tap.
   */
  public  interface ConfirmCancelListener{

        fun cancel();
        fun click();
    }

    private class PublishConfirmClickListener(val dialog: androidx.appcompat.app.AlertDialog,val listener: ConfirmCancelListener) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // This path cancels the dialog and then calls click(). The cancel button below does
            // the reverse, calling cancel() while the dialog is still showing.
            dialog.cancel()
            listener.click()
        }

    }

    private class PublishCancelClickListener(val listener: ConfirmCancelListener,val dialog: androidx.appcompat.app.AlertDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            listener.cancel()
            dialog.cancel()
        }

    }
}
