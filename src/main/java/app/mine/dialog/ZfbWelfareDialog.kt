/*
 * Shows a non-cancelable reward dialog with the given amount and two status lines, and reports
 * taps back through AcquireListener. The dialog is kept in the shared dialog field because the
 * click listener classes are declared outside show. They can reach the dialog only through that
 * field to dismiss it. AcquireClickListener dismisses the dialog before calling acquire.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils

object ZfbWelfareDialog {
    var dialog: AlertDialog? = null


    /**
     * 福利社
     */
    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(
        context: Context,
        amount: String,
        listener: AcquireListener
    ) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_zfb_welfare_award, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        val tv_rz1 = view.findViewById<TextView>(R.id.tv_rz1)
        val tv_rz2 = view.findViewById<TextView>(R.id.tv_rz2)

        // The amount is shown exactly as passed, with no formatting applied here.
        tv_amount.text = amount


        // Each line is assembled from ReplaceLetterUtils.replaceText results for fixed keys,
        // joined with literal text. Both lines use the same key pairs, so a change to what a key
        // returns alters both lines.
        tv_rz1.text =
            ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + ReplaceLetterUtils.replaceText(
                "zf_z"
            ) + ReplaceLetterUtils.replaceText("zf_f") + "宝"
        tv_rz2.text =
            ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + "成功 ，请到" + ReplaceLetterUtils.replaceText(
                "zf_z"
            ) + ReplaceLetterUtils.replaceText("zf_f") + "宝账单中查看"

        iv_close.setOnClickListener(AcquireCloseClickListener(listener))

        fl_acquire.setOnClickListener(AcquireClickListener(listener))

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog?.show()
    }

    interface AcquireListener {
        fun acquire()
    }

    /**
     * Dismisses the dialog first, through the shared field, then hands control to the listener, so
     * acquire runs after the dialog has been told to close.
     */
    class AcquireClickListener(val listener: AcquireListener) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.dismiss()
            listener.acquire()
        }
    }

    class AcquireCloseClickListener(val listener: AcquireListener) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.dismiss()
            listener.acquire()
        }
    }

}
