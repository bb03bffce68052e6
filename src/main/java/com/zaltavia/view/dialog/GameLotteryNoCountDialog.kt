/*
 * Shows a notice whose only control is a close icon wired to a listener built around the dialog.
 * The back key and outside taps also dismiss it, and the window wraps its content in both
 * directions.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

class GameLotteryNoCountDialog {
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.dialog_game_lottery_no_count, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        ivClose.setOnClickListener(GameLotteryNoCountCloseListener(dialog))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }
}
