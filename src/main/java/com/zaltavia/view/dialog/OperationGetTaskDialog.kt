/*
 * Shows a task dialog that cannot be cancelled. It has an icon, a title, two amounts, and buttons
 * to start or to exchange, and it reports the choice through OnClick. show inflates the layout,
 * sets visibility from type, kind and is_ms, fills in the text and image, wires the buttons, then
 * displays the dialog held in the shared field. The dialog is fully configured before show() is
 * called on it.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R
import com.zaltavia.view.roundedImageView.RoundedImageView

object OperationGetTaskDialog {
    /**
     * Holds the dialog from the latest show call. The handlers read it when a tap happens, so a
     * tap dismisses the most recently shown dialog.
     */
    var dialog: AlertDialog? = null

    /**
     * type, kind and is_ms only affect visibility, while icon, title, amount1 and amount2 fill the
     * content. None of them is validated. A kind other than 1, 2 or 3 leaves ll1, view1 and
     * tv_title2 as the layout declares them.
     */
    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(
        context: Context,
        type: Int,
        kind: Int,
        icon: String,
        title: String,
        amount1: String,
        amount2: String,
        is_ms: Boolean,
        listener: OnClick,
    ) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_operation_get_task, null)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val iv_icon: RoundedImageView = view.findViewById(R.id.iv_icon)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val tv_amount1: TextView = view.findViewById(R.id.tv_amount1)
        val tv_unit1: TextView = view.findViewById(R.id.tv_unit1)
        val tv_amount2: TextView = view.findViewById(R.id.tv_amount2)
        val tv_unit2: TextView = view.findViewById(R.id.tv_unit2)
        val tv_title2: TextView = view.findViewById(R.id.tv_title2)

        val tv_exchange: TextView = view.findViewById(R.id.tv_exchange)

        val tv_start: TextView = view.findViewById(R.id.tv_start)
        val fl_double1: FrameLayout = view.findViewById(R.id.fl_double1)
        val fl_double2: FrameLayout = view.findViewById(R.id.fl_double2)
        val fl_double_bg: FrameLayout = view.findViewById(R.id.fl_double_bg)
        val view1: View = view.findViewById(R.id.view)

        val ll1: LinearLayout = view.findViewById(R.id.ll1)
        val ll2: LinearLayout = view.findViewById(R.id.ll2)
        val fl_ms: FrameLayout = view.findViewById(R.id.fl_ms)
        // Only writes the result of AppOpenUtils.hasFloatingPermission to the log. Nothing below
        // reads it.
        Log.e("XXXXXXXXXXXdialog", AppOpenUtils.hasFloatingPermission(context).toString())

        // The start label is a fixed prefix followed by two fragments from
        // ReplaceLetterUtils.replaceText, and it is set every time show runs.
        tv_start.setText("开始${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}")

        // type 3 shows the double background and both double frames, and every other type hides
        // all three. For example, type=3 shows them, while type=1 or type=0 hides them.
        if (type == 3) {
            fl_double_bg.visibility = View.VISIBLE

            fl_double1.visibility = View.VISIBLE
            fl_double2.visibility = View.VISIBLE

            // The branches for kind 1, 2 and 3 are identical: ll1 and view1 are hidden, and
            // tv_title2 gets a fixed prefix plus two replaceText fragments.
            if (kind == 1) {
                ll1.visibility = View.GONE
                view1.visibility = View.GONE
                tv_title2.text = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
            } else if (kind == 2) {
                ll1.visibility = View.GONE
                view1.visibility = View.GONE
                tv_title2.text = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
            } else if (kind == 3) {
                ll1.visibility = View.GONE
                view1.visibility = View.GONE
                tv_title2.text = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
            }
        } else {

            // The kind handling below matches the type-3 branch. The two type branches differ only
            // in the visibility of the three double frames.
            fl_double_bg.visibility = View.GONE

            fl_double1.visibility = View.GONE
            fl_double2.visibility = View.GONE

            if (kind == 1) {
                ll1.visibility = View.GONE
                view1.visibility = View.GONE
                tv_title2.text = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
            } else if (kind == 2) {
                ll1.visibility = View.GONE
                view1.visibility = View.GONE
                tv_title2.text = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
            } else if (kind == 3) {
                ll1.visibility = View.GONE
                view1.visibility = View.GONE
                tv_title2.text = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
            }
        }
        // is_ms toggles only fl_ms, and no click handler is attached to that frame here.
        if (is_ms) {
            fl_ms.visibility = View.VISIBLE
        } else {
            fl_ms.visibility = View.GONE
        }
        // The icon string goes straight to GlideEngine to load into iv_icon. The title and both
        // amounts are shown exactly as passed in.
        GlideEngine.createGlideEngine().loadImage(context, icon, iv_icon)
        tv_title.setText(title)
        tv_amount1.setText(amount1)
        tv_amount2.setText(amount2)
        // Close only dismisses, so neither acquire nor exchange runs when the user closes.
        iv_close.setOnClickListener {
            dialog?.dismiss()
        }
        // Exchange and start both dismiss before calling the listener. A callback that calls show
        // again therefore replaces the dialog field after the old dialog is gone.
        tv_exchange.setOnClickListener {
            dialog?.dismiss()
            listener.exchange()
        }
        tv_start.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // Back presses and outside taps are disabled, so the dialog stays until one of the three
        // handlers dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        val window: Window? = dialog?.getWindow()
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog?.show()
    }

    /**
     * acquire is triggered by tv_start and exchange by tv_exchange. The close icon triggers
     * neither.
     */
    interface OnClick {
        abstract fun acquire()
        abstract fun exchange()
    }

}
