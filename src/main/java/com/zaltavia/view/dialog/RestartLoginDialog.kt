/*
 * Shows a full-screen dialog from the restart-login layout that closes itself after 4000 ms
 * (4*1000).
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object RestartLoginDialog {

    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_restart_login, null)
        // close the dialog after a short delay
        view.postDelayed({ dialog.dismiss() }, 4*1000)

        // Back press and outside touch are both disabled, so the delayed dismiss posted on the
        // view is the only thing that closes it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()
    }
}
