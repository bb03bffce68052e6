/*
 * Shows a failure dialog with a close icon and a retry text, each wired to its own listener. The
 * close listener is built around this dialog, while the retry listener is a shared object that is
 * not given it. The back key and outside taps can also close the dialog.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

class GameLotteryFailDialog {
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.dialog_game_lottery_fail, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val tvOnceMore: TextView = view.findViewById(R.id.tv_once_more)
        ivClose.setOnClickListener(GameLotteryFailCloseListener(dialog))
        tvOnceMore.setOnClickListener(GameLotteryFailOnceMoreListener)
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
