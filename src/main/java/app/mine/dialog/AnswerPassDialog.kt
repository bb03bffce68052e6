/*
 * Holds the shared state for the pass dialog: dialog keeps the layer built by show, and
 * successRate is the threshold AnswerPassBinder reads on a close tap. show sets up a layer that
 * the back key and outside touches cannot cancel, using dialog_answer_pass_hb. It attaches an
 * AnswerPassBinder around the caller's listener, so callers set successRate before the close
 * button can be tapped.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.zaltavia.module_mine.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

object AnswerPassDialog {

    var dialog: Layer? = null
    var successRate: Int = 0

    fun show(context: Context,
             listener: AnswerPassListener) {
        dialog = AnyLayer.dialog(context)
                .contentView(R.layout.dialog_answer_pass_hb)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .backgroundColorInt(Color.parseColor("#b3000000"))
                .bindData(AnswerPassBinder(listener))
    }

    fun dismiss() {
        dialog?.show()
    }

    interface AnswerPassListener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout,fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
        fun complete()
        fun onRetry()
    }

}
