/*
 * Shows a reward dialog with the total of two coin amounts, the two parts, and either a success
 * row or a fail row. At the same time it plays a sound from a raw resource. Only the close icon
 * ends the dialog: it calls complete() and then dismisses. The caller must pass both amounts as
 * decimal integer strings.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.view.R

import java.io.IOException

/**
 * 广告获得更多金币
 */
object AdMoreCoinDialog {
    @SuppressLint("SetTextI18n", "CheckResult")
    @Throws(IOException::class)
    fun show(context: Context, is_all: Boolean, one_coin: String, two_coin: String, listener: AdMoreCoinDialog.CloseListener) {

        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_ad_more_coin, null)

        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_coins = inflate.findViewById<TextView>(R.id.tv_coins)
        val tv_one_coin = inflate.findViewById<TextView>(R.id.tv_one_coin)
        val ll_two_success = inflate.findViewById<LinearLayout>(R.id.ll_two_success)
        val tv_two_coin = inflate.findViewById<TextView>(R.id.tv_two_coin)
        val ll_two_fail = inflate.findViewById<LinearLayout>(R.id.ll_two_fail)
        val tv_unit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tv_jb1 = inflate.findViewById<TextView>(R.id.tv_jb1)
        val tv_jb2 = inflate.findViewById<TextView>(R.id.tv_jb2)

        // All three labels get the same replaceText-built text.
        tv_unit.text = replaceText("jb_j") + replaceText("jb_b")

        tv_jb1.text = replaceText("jb_j") + replaceText("jb_b")
        tv_jb2.text = replaceText("jb_j") + replaceText("jb_b")

        iv_close.setOnClickListener {
            listener.complete()
            alertDialog.dismiss()
        }

        // Exactly one of the two rows is visible: is_all = true shows the success row, and false
        // shows the fail row.
        if (is_all) {
            ll_two_success.visibility = View.VISIBLE
            ll_two_fail.visibility = View.GONE
        } else {
            ll_two_success.visibility = View.GONE
            ll_two_fail.visibility = View.VISIBLE
        }

        // Both strings must parse as Int. With "30" and "20" the total shows "50". A non-numeric
        // value throws NumberFormatException before any sound plays or the dialog is shown.
        val sum: Int = Integer.parseInt(one_coin) + Integer.parseInt(two_coin)

        tv_coins.text = sum.toString()
        tv_one_coin.text = one_coin
        tv_two_coin.text = two_coin


        // A new player is made on every call and is released once playback completes.
        val mp = MediaPlayer()
        mp.setOnCompletionListener { it.release() }

        // The raw resource is read through a descriptor with an offset and a length. MediaPlayer
        // leaves closing the descriptor to the caller, and it may be closed as soon as
        // setDataSource returns.
        val afd = context.resources.openRawResourceFd(R.raw.earn_coins)
        mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        afd.close()
        // The player is new, so isPlaying is false here. prepare() runs synchronously on the
        // calling thread and can throw the declared IOException.
        if (!mp.isPlaying) {
            mp.prepare()
            mp.start()
        }


        // Back and outside touches are disabled, so complete() is reached only through iv_close.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setView(inflate)
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    interface CloseListener {
        fun complete()
    }
}
