/*
 * Shows a non-cancelable dialog with the awarded amount and plays the coin sound once. The only
 * way out is the close button. It dismisses the dialog and then hands the same award data to the
 * caller's AnswerAwardListener.
 */
package app.mine.dialog

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.module_mine.R

object AnswerAwardDialog2 {

    fun showAnswerAward(context: Context,data:AnswerAwardData,listener:AnswerAwardListener){
        val dialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_only_money_ddz, null)

        val tv_amount: TextView = view.findViewById(R.id.tv_amount)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)

        tv_amount.text = data.amount

        // The dialog is dismissed before the listener is called, so the callback runs with this
        // dialog already gone.
        iv_close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                listener.onAnswerAwarded(data)
            }
        })

        // A new player is created for every dialog; it is released once the sound completes.
        val mMediaPlayer = MediaPlayer()
        val afd = context.getResources().openRawResourceFd(com.zaltavia.view.R.raw.earn_coins)
        mMediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        afd.close()
        mMediaPlayer.setOnCompletionListener { it.release() }
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.prepare()
            mMediaPlayer.start()
        }
        // Outside touches and back are both disabled, so the listener is reached only through the
        // close button.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Implemented by the caller to continue after the award is acknowledged; it receives the data
     * that was passed to showAnswerAward.
     */
    interface AnswerAwardListener{
        fun onAnswerAwarded(data:AnswerAwardData)
    }
}
