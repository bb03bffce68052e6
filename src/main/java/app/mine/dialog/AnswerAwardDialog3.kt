/*
 * Builds and shows a reward dialog that cannot be cancelled. It displays the amount and coin
 * values from an AnswerAwardData and plays a raw sound resource once as it opens. The only way out
 * is the close icon. Its click listener dismisses the dialog and then hands the same data object
 * to the caller's AnswerAwardListener.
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
import com.zaltavia.utils.ReplaceLetterUtils.replaceText

/**
 *领奖弹窗
 */
object AnswerAwardDialog3 {


    /**
     * The dialog is created before the view is inflated so that the click listener can hold it.
     * The sound starts while the dialog is still being set up, before show() is called.
     */
    @SuppressLint("SetTextI18n")
    fun showAnswerAward(context: Context, type: Int, issueBean: AnswerAwardData, listener: AnswerAwardListener) {

        var builder: AlertDialog.Builder? =
            AlertDialog.Builder(
                context,
                R.style.TransDialogStyle
            )
        var dialog: AlertDialog = builder!!.create()
        val rootView =
            LayoutInflater.from(context)
                .inflate(R.layout.dialog_answer_money_and_coin1, null)
        val tv_amount: TextView = rootView.findViewById(R.id.tv_amount)
        val tv_jb: TextView = rootView.findViewById(R.id.tv_jb)
        val tv_coin: TextView = rootView.findViewById(R.id.tv_coin)
        val iv_close: ImageView = rootView.findViewById(R.id.iv_close)

        // The amount and coin strings are shown exactly as stored in the data object, with no
        // formatting.
        tv_amount.text = issueBean.amount
        tv_coin.text = issueBean.coin
        tv_jb.text = "${replaceText("jb_j")}${replaceText("jb_b")}"

        iv_close.setOnClickListener(AnswerAwardClickListener(dialog, listener, issueBean))



        val mediaPlayer = MediaPlayer()
        val descriptor: AssetFileDescriptor =
            context.getResources()
                .openRawResourceFd(com.zaltavia.view.R.raw.earn_coins)
        mediaPlayer.setDataSource(
            descriptor.getFileDescriptor(),
            descriptor.getStartOffset(),
            descriptor.getLength()
        )
        // setDataSource allows the descriptor to be closed as soon as it returns, so closing it
        // here does not stop playback.
        descriptor.close()
        // Releases the player after one play-through. Only this local variable holds the player.
        mediaPlayer.setOnCompletionListener { it.release() }
        if (!mediaPlayer.isPlaying()) {
            // prepare() runs synchronously on the calling thread, so the player is ready before
            // start() is called.
            mediaPlayer.prepare()
            mediaPlayer.start()
        }

        dialog!!.setCanceledOnTouchOutside(false)
        // Back presses and outside taps are ignored. The close icon, which always reports
        // onAwardClaimed, is therefore the only way to close the dialog from its own views.
        dialog!!.setCancelable(false)
        dialog!!.setView(rootView)
        if (dialog!!.getWindow() != null)
            dialog!!.getWindow()!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        dialog!!.show()


    }

    /**
     * ================== 点击监听
     */
    public interface AnswerAwardListener {

        fun onAwardClaimed(issueBean: AnswerAwardData)
    }

    private class AnswerAwardClickListener(
        val dialog: AlertDialog,
        val listener: AnswerAwardListener,
        val issueBean: AnswerAwardData
    ) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // The dialog is dismissed before the listener is told. Anything the listener opens
            // therefore appears after this dialog has gone.
            dialog!!.dismiss()
            listener.onAwardClaimed(issueBean)
        }
    }
}
