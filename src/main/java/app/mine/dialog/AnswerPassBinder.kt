/*
 * Binds the pass dialog's views when the layer is shown. It hands four frame containers to the
 * listener's showNativeExpress and makes the close button visible after 3000 ms. A close tap draws
 * a number and checks it against AnswerPassDialog.successRate, so that shared field must be set
 * before the tap. A miss refills the containers, calls onRetry and dismisses
 * AnswerPassDialog.dialog.
 */
package app.mine.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DoubleClick
import per.goweii.anylayer.Layer

class AnswerPassBinder(val listener: AnswerPassDialog.AnswerPassListener) :
    Layer.DataBinder {

    override fun bindData(dialog: Layer) {
        val iv_close = dialog.getView<ImageView>(R.id.iv_close)
        val iv_acquire = dialog.getView<ImageView>(R.id.iv_acquire)
        val fl_layout = dialog.getView<FrameLayout>(R.id.fl_layout)
        val fl_container = dialog.getView<FrameLayout>(R.id.fl_container)
        val fl_layout_csj = dialog.getView<FrameLayout>(R.id.fl_layout_csj)
        val fl_container_csj = dialog.getView<FrameLayout>(R.id.fl_container_csj)
        listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        AnswerPassDialog.postDelayed(delayMillis = 3000) {
            iv_close.visibility = View.VISIBLE
        }

        iv_close.setOnClickListener {
            val maxValue = 100
            // The range is inclusive, giving 101 values. With successRate 30 the draw passes on
            // 0..30, which is 31 of 101 draws. A successRate of 0 still passes on a draw of 0, and
            // 100 or more always passes.
            val randomNumber = (0..maxValue).random()
            if (randomNumber <= AnswerPassDialog.successRate) {
                listener.complete()
            } else {
                //刷新
                listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                listener.onRetry()
                AnswerPassDialog.dialog?.dismiss()
            }
        }
        iv_acquire.setOnClickListener {
            if (DoubleClick.isFastClick()) {
                listener.complete()
            }
        }
    }
}
