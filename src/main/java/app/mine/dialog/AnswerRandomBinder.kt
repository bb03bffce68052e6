/*
 * Binds the random-answer dialog. The listener's showNativeExpress fills the four frame containers
 * once on bind and again on each button press. Close calls close, refills and dismisses
 * AnswerRandomDialog.dialog, and acquire does the same with complete. Both handlers rely on
 * AnswerRandomDialog.dialog holding the layer this binder was attached to.
 */
package app.mine.dialog

import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DoubleClick
import per.goweii.anylayer.Layer

class AnswerRandomBinder(val listener: AnswerRandomDialog.AnswerRandomListener) :
    Layer.DataBinder {

    override fun bindData(dialog: Layer) {
        val iv_close = dialog.getView<ImageView>(R.id.iv_close)
        val iv_acquire = dialog.getView<ImageView>(R.id.iv_acquire)
        val fl_layout = dialog.getView<FrameLayout>(R.id.fl_layout)
        val fl_container = dialog.getView<FrameLayout>(R.id.fl_container)
        val fl_layout_csj = dialog.getView<FrameLayout>(R.id.fl_layout_csj)
        val fl_container_csj = dialog.getView<FrameLayout>(R.id.fl_container_csj)
        listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

        iv_close.setOnClickListener {
            listener.close()
            listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            AnswerRandomDialog.dialog?.dismiss()
        }
        iv_acquire.setOnClickListener {
            // When isFastClick returns false, the tap is dropped without calling the listener or
            // dismissing the dialog.
            if (DoubleClick.isFastClick()) {
                listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                listener.complete()
                AnswerRandomDialog.dialog?.dismiss()
            }
        }
    }
}
