/*
 * Shows a full-width reward popup with the amount and a "元" unit, and plays a coin sound once. It
 * closes itself after a delay and opens the rank dialog next when the data marks an upgrade.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import java.io.IOException

/**
 * 答题奖励弹框
 */
object AnswerAwardDialog6 {

    @SuppressLint("SetTextI18n")
    @Throws(IOException::class)
    fun showAnswerAward(context: Context, data: AnswerAwardData) {
        val alertDialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_answer_only_money, null)
        val tv_amount = contentView.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = contentView.findViewById<TextView>(R.id.tv_unit)
        tv_unit.text = "元"
        tv_amount.text = data.amount
        // The timer starts before the dialog is shown and nothing cancels it, so it also runs
        // after the user has closed the popup. Only then, and only when upgrade is true, is
        // AnswerRankDialog opened with new_grade.
        postDelayed(2000) {
            alertDialog.dismiss()
            if (data.upgrade) {
                AnswerRankDialog.showRank(context, data.new_grade)
            }
        }

        //播放金币声音
        val player = MediaPlayer()
        val file: AssetFileDescriptor = context.getResources().openRawResourceFd(com.zaltavia.view.R.raw.earn_coins)
        // The offset and length limit playback to the earn_coins entry inside the packaged
        // resource file. setDataSource and prepare can throw the IOException declared above.
        // prepare runs synchronously, and the completion listener releases the player once the
        // sound ends.
        player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength())
        if (!player.isPlaying()) {
            player.setOnCompletionListener { it.release() }
            player.prepare()
            player.start()
        }

        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setCancelable(true)
        alertDialog.setView(contentView)
        val window = alertDialog.window
        if (window != null) {
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        alertDialog.show()
    }
}
