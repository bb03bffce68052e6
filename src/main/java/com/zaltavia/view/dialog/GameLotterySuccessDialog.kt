/*
 * Shows a prize dialog like the account variant but with an extra acquire button. That button's
 * listener holds both the Onclick callback and the dialog, while the close icon's listener holds
 * only the dialog. The dialog cannot be cancelled by the back key or by an outside tap, so these
 * two views are the only ways out.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.view.R

class GameLotterySuccessDialog {
    @SuppressLint("SetTextI18n")
    fun show(context: Context, img: String, name: String, inspire_multiple: Int, onclick: Onclick) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.dialog_game_lottery_success, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val ivAwardImg: ImageView = view.findViewById(R.id.iv_award_img)
        val ivAcquire: ImageView = view.findViewById(R.id.iv_game_success_acquire)
        val tvAwardTitle: TextView = view.findViewById(R.id.tv_award_title)
        Glide.with(ivAwardImg).load(img).into(ivAwardImg)
        // Same title format as the account dialog: name "Gold" with multiplier 2 gives "Goldx2".
        tvAwardTitle.text = name + "x" + inspire_multiple
        ivAcquire.setOnClickListener(GameLotterySuccessPlayListener(onclick, dialog))
        ivClose.setOnClickListener(GameLotterySuccessCloseListener(dialog))

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    /**
     * The single callback is given only to the acquire button's listener, so tapping the close
     * icon never reaches playVideo.
     */
    interface Onclick {
        fun playVideo()
    }
}
