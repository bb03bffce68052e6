/*
 * Builds an AnyLayer dialog from dialog_answer_fast_hb with a dimmed background and no dismissal
 * by outside touch or back key. The layer is stored in currentDialog so click handlers and callers
 * can reach it later. When the layer binds, FastAnswerBinder passes the four ad FrameLayouts to
 * the listener's showNativeExpress, and passes them again on each close or acquire click. The
 * acquire path also calls complete() before dismissing, while close only dismisses.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DoubleClick
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

object FastAnswerDialog {

    /**
     * A single slot. Each showFastAnswer call replaces it, and setCurrentDialog can overwrite it
     * or clear it with null.
     */
    private var currentDialog: Layer? = null

    fun getCurrentDialog(): Layer? {
        return currentDialog
    }

    fun showFastAnswer(context: Context, listener: FastAnswerListener) {

        // The builder chain only configures and stores the layer. Nothing in this method calls
        // show().
        currentDialog = AnyLayer.dialog(context)
            .contentView(R.layout.dialog_answer_fast_hb)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .backgroundColorInt(Color.parseColor("#b3000000"))
            .bindData(FastAnswerBinder(listener))
    }

    fun setCurrentDialog(dialog: Layer?) {
        currentDialog = dialog
    }

    class FastAnswerBinder(private var listener: FastAnswerListener) : Layer.DataBinder {

        override fun bindData(layer: Layer) {
            //关闭
            var iv_close = layer.getView(R.id.iv_close) as ImageView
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

            iv_close.setOnClickListener {
                listener.showNativeExpress(
                    fl_layout,
                    fl_container,
                    fl_layout_csj,
                    fl_container_csj,
                )

                // This dismisses the stored layer rather than the one that was bound. If
                // currentDialog was replaced after binding, the newer layer is the one closed.
                getCurrentDialog()?.dismiss()
            }
            iv_acquire.setOnClickListener {
                // The acquire actions run only when DoubleClick.isFastClick() returns true;
                // otherwise the tap does nothing.
                if (DoubleClick.isFastClick()){

                    listener.showNativeExpress(
                        fl_layout,
                        fl_container,
                        fl_layout_csj,
                        fl_container_csj,
                    )
                    listener.complete()

                    getCurrentDialog()?.dismiss()
                }
            }
        }
    }

    fun dismissCurrent() {
        currentDialog?.show()

    }

    interface FastAnswerListener {
        fun complete()

        fun showNativeExpress(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout,
        )

    }
}
