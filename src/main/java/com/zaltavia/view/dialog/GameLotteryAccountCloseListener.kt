package com.zaltavia.view.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Close-icon listener of GameLotteryAccountDialog: dismisses the dialog, then tells the caller.
 */
class GameLotteryAccountCloseListener(
    private val onclick: GameLotteryAccountDialog.Onclick,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        onclick.close()
    }
}
