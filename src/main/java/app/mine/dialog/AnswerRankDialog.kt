package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R

object AnswerRankDialog {

    /**
     * Grades 1 to 9 each map to their own badge; any other value, including 0 and negatives, shows
     * the grade 9 badge.
     */
    fun showRank(context: Context, current_grade: Int) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_rank1, null)
        val imageView = view.findViewById<ImageView>(R.id.iv_rank)
        when (current_grade) {
            1 -> imageView.setImageResource(R.mipmap.answer_rank_v1)
            2 -> imageView.setImageResource(R.mipmap.answer_rank_v2)
            3 -> imageView.setImageResource(R.mipmap.answer_rank_v3)
            4 -> imageView.setImageResource(R.mipmap.answer_rank_v4)
            5 -> imageView.setImageResource(R.mipmap.answer_rank_v5)
            6 -> imageView.setImageResource(R.mipmap.answer_rank_v6)
            7 -> imageView.setImageResource(R.mipmap.answer_rank_v7)
            8 -> imageView.setImageResource(R.mipmap.answer_rank_v8)
            9 -> imageView.setImageResource(R.mipmap.answer_rank_v9)
            else -> imageView.setImageResource(R.mipmap.answer_rank_v9)

        }
        dialog.setCanceledOnTouchOutside(true) // Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
        dialog.setCancelable(true) // Sets whether this dialog is cancelable with the BACK key.
        dialog.setView(view)
        val window = dialog.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
        // The dialog closes itself 2000 ms after showing, even if the user has already closed it
        // by touching outside or pressing back.
        this.postDelayed(2000){
            dialog.dismiss()
        }
    }

}
