package com.zaltavia.view.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Acquire-button listener of GameLotterySuccessDialog: dismisses the dialog, then asks the caller
 * to play the reward video.
 */
class GameLotterySuccessPlayListener(
    private val onclick: GameLotterySuccessDialog.Onclick,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        onclick.playVideo()
    }
}
