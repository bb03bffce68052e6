package com.zaltavia.view.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Close-icon listener: dismisses the dialog.
 */
class GameLotterySuccessCloseListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
