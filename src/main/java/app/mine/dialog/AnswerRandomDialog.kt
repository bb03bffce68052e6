package app.mine.dialog

import android.graphics.Color
import android.content.Context
import android.widget.FrameLayout
import com.zaltavia.module_mine.R
import j.a.a.d_2
import j.a.a.g_2
import per.goweii.anylayer.DialogLayer

object AnswerRandomDialog {

    var dialog: g_2? = null

    fun show(context: Context,
             listener: AnswerRandomListener) {
        // Every show overwrites the stored dialog, so dismiss and the binder's calls act on the
        // most recent one.
        dialog = d_2.b(context)
                .s0(R.layout.dialog_answer_random_hb)
                .o0(false)
                .N(false)
                .Z(DialogLayer.g_2.ALPHA)
                .h0(Color.parseColor("#b3000000"))
                .e(AnswerRandomBinder(listener))
    }

    fun dismiss() {
        dialog?.K()
    }

    /**
     * close and complete both refill the ad slots first, and the binder then calls j on the stored
     * dialog.
     */
    interface AnswerRandomListener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout,fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
        fun complete()
        fun close()
    }

}
