/*
 * Keeps the random-answer layer in the shared dialog field, where AnswerRandomBinder reaches it to
 * dismiss it. show sets up a layer from dialog_answer_random_hb with no cancel by outside touch or
 * back key, an alpha animation and a translucent black backdrop. It binds an AnswerRandomBinder
 * around the listener, whose three callbacks that binder invokes.
 */
package app.mine.dialog

import android.graphics.Color
import android.content.Context
import android.widget.FrameLayout
import com.zaltavia.module_mine.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

object AnswerRandomDialog {

    var dialog: Layer? = null

    fun show(context: Context,
             listener: AnswerRandomListener) {
        dialog = AnyLayer.dialog(context)
                .contentView(R.layout.dialog_answer_random_hb)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .backgroundColorInt(Color.parseColor("#b3000000"))
                .bindData(AnswerRandomBinder(listener))
    }

    fun dismiss() {
        dialog?.show()
    }

    interface AnswerRandomListener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout,fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
        fun complete()
        fun close()
    }

}
