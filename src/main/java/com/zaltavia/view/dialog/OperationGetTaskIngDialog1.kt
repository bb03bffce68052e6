/*
 * Shows a non-cancelable, full-width dialog whose vertical RecyclerView the caller fills. show
 * attaches a LinearLayoutManager, then hands the list to OnClick.loadData before the dialog is
 * displayed. The continue button only calls refresh and leaves the dialog open, so the close icon
 * is the only control here that dismisses it.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.view.R

object OperationGetTaskIngDialog1 {

    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_operation_task_ing1, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val recycle = view.findViewById<RecyclerView>(R.id.recycle)
        val tvContinue = view.findViewById<TextView>(R.id.tv_continue)

        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycle.layoutManager = manager

        // The layout manager is set first so any adapter that loadData attaches can lay out rows,
        // and this call finishes before the dialog is shown.
        listener.loadData(recycle);

        ivClose.setOnClickListener { dialog?.dismiss() }
        tvContinue.setOnClickListener { listener.refresh() }

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog?.show()
    }

    interface OnClick {
        fun refresh()
        fun loadData(recyclerView: RecyclerView)
    }
}
