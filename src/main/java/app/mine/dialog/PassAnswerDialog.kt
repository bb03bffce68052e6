/*
 * Builds an AnyLayer dialog from dialog_answer_pass_hb with the same dimmed setup and no dismissal
 * by outside touch or back key, storing it in currentDialog. When the layer binds,
 * PassAnswerBinder passes the four ad FrameLayouts to the listener's showNativeExpress once. It
 * also sets a fixed amount and makes the close icon visible after a delay. Close dismisses the
 * stored layer through the shared PassCloseListener object. Acquire calls complete() but does not
 * dismiss the layer itself.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DoubleClick
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

object PassAnswerDialog {

    /**
     * A single slot. Each showPassAnswer call overwrites it, and PassCloseListener dismisses
     * whatever it holds at click time.
     */
    private var currentDialog: Layer? = null

    fun getCurrentDialog(): Layer? {
        return currentDialog
    }

    fun showPassAnswer(context: Context, listener: PassAnswerListener) {

        // The chain builds and stores the layer but never calls show() on it.
        currentDialog = AnyLayer.dialog(context)
            .contentView(R.layout.dialog_answer_pass_hb)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .backgroundColorInt(Color.parseColor("#b3000000"))
            .bindData(PassAnswerBinder(listener))
    }

    fun setCurrentDialog(dialog: Layer?) {
        currentDialog = dialog
    }

    fun dismissCurrent() {
       currentDialog?.show()

    }

    class PassAnswerBinder(private var listener: PassAnswerListener) : Layer.DataBinder {

        override fun bindData(layer: Layer) {
            //关闭
            var iv_close = layer.getView(R.id.iv_close) as ImageView
            var tv_amount = layer.getView(R.id.tv_amount) as TextView
            //领取
            var iv_acquire = layer.getView(R.id.iv_acquire) as ImageView
            //广告位
            var fl_layout = layer.getView(R.id.fl_layout) as FrameLayout
            var fl_container = layer.getView(R.id.fl_container) as FrameLayout

            var fl_layout_csj = layer.getView(R.id.fl_layout_csj) as FrameLayout
            var fl_container_csj = layer.getView(R.id.fl_container_csj) as FrameLayout

            listener.showNativeExpress(
                fl_layout,
                fl_container,
                fl_layout_csj,
                fl_container_csj,
            )
            // The amount is a fixed string and is not taken from the listener or any argument.
            tv_amount.text = "50"

            // 延迟显示关闭按钮
            PassAnswerDialog.postDelayed(3000L) {
                iv_close.visibility = View.VISIBLE
            }


            iv_close.setOnClickListener(PassCloseListener)

            iv_acquire.setOnClickListener {
                // complete() runs only when DoubleClick.isFastClick() returns true, and the layer
                // stays open afterwards.
                if (DoubleClick.isFastClick()){
                listener.complete()
                }
            }

        }

        /**
         * This singleton listener holds no layer reference. It reads currentDialog on each click,
         * so it always targets the most recently stored layer.
         */
        object PassCloseListener : View.OnClickListener {
            override fun onClick(v: View?) {
                getCurrentDialog()?.dismiss()
            }
        }

    }

    interface PassAnswerListener {
        fun complete()
        fun showNativeExpress(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout,
        )
    }
}
