/*
 * Shows a prize dialog with a remote image loaded by Glide and a title built from the prize name
 * and multiplier, and hands closing over to the nested Onclick callback. The dialog can be closed
 * neither by the back key nor by an outside tap. That leaves the close icon as the only exit; its
 * listener receives both the callback and the dialog.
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

class GameLotteryAccountDialog {
    @SuppressLint("SetTextI18n")
    fun show(context: Context, img: String, name: String, inspire_multiple: Int, onclick: Onclick) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.dialog_game_lottery_account, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val ivAwardImg: ImageView = view.findViewById(R.id.iv_award_img)
        val tvAwardTitle: TextView = view.findViewById(R.id.tv_award_title)
        Glide.with(ivAwardImg).load(img).into(ivAwardImg)
        // No separator spaces are added: name "Gold" with multiplier 3 gives "Goldx3".
        tvAwardTitle.text = name + "x" + inspire_multiple
        ivClose.setOnClickListener(GameLotteryAccountCloseListener(onclick, dialog))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    interface Onclick {
        fun close()
    }
}
