package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.zaltavia.module_mine.R
import j.a.a.d_2
import j.a.a.g_2
import per.goweii.anylayer.DialogLayer

/**
 * Holds one dialog at a time; each show call replaces the stored reference, so dismiss only
 * reaches the latest one.
 */
object AnswerPassDialog {

    var dialog: g_2? = null
    /**
     * Percent chance, read on each close tap, that closing counts as complete; 0 still passes when
     * the roll is exactly 0.
     */
    var successRate: Int = 0

    fun show(context: Context,
             listener: AnswerPassListener) {
        dialog = d_2.b(context)
                .s0(R.layout.dialog_answer_pass_hb)
                .o0(false)
                .N(false)
                .Z(DialogLayer.g_2.ALPHA)
                .h0(Color.parseColor("#b3000000"))
                .e(AnswerPassBinder(listener))
    }

    fun dismiss() {
        dialog?.K()
    }

    interface AnswerPassListener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout,fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
        fun complete()
        fun onRetry()
    }

}
