/*
 * Shows a reward popup with the coin amount from the given AnswerAwardData and plays a sound as it
 * opens. The popup ignores outside taps and the back key, so the close icon is its only exit.
 * AnswerAwardClickListener dismisses the popup and then passes the same data to the caller's
 * AnswerAwardListener.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import java.io.IOException

object AnswerAwardDialog5 {

    /**
     * 显示答题等奖励
     */
    @SuppressLint("SetTextI18n")
    @Throws(IOException::class)
    fun showAnswerAward(
        context: Context, kind: Int, data: AnswerAwardData,
        listener: AnswerAwardListener
    ) {
        val mAlertDialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_only_coin1, null)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tvJb = view.findViewById<TextView>(R.id.tv_jb)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        tvAmount.text = data.coin
        // The unit label is two replaceText lookups joined with no separator between them.
        tvJb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        ivClose.setOnClickListener(AnswerAwardClickListener(mAlertDialog, listener, data))
        // Sound setup runs before show(), so an IOException from opening, loading or preparing the
        // raw resource reaches the caller and no popup appears.
        val player = MediaPlayer()
        val afd: AssetFileDescriptor = context.getResources().openRawResourceFd(com.zaltavia.view.R.raw.earn_coins)
        player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        // The descriptor can be closed as soon as setDataSource returns.
        afd.close()
        // The player is released only here, when playback ends; nothing else in this method frees
        // it.
        player.setOnCompletionListener { it.release() }
        if (!player.isPlaying) {
            player.prepare()
            player.start()
        }
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        mAlertDialog.setView(view)
        mAlertDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mAlertDialog.show()
    }

    interface AnswerAwardListener {
        fun onAnswerAwarded(data: AnswerAwardData)
    }

    class AnswerAwardClickListener(
        private val dialog: AlertDialog,
        private val listener: AnswerAwardListener,
        private val data: AnswerAwardData
    ) : View.OnClickListener {

        /**
         * The popup is dismissed before the listener runs, so onAnswerAwarded sees it already
         * closing.
         */
        override fun onClick(v: View) {
            dialog.dismiss()
            listener.onAnswerAwarded(data)
        }
    }
}
