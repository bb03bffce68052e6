package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DoubleClick
import j.a.a.d_2
import j.a.a.g_2
import per.goweii.anylayer.DialogLayer

object FastAnswerDialog {

    private var currentDialog: g_2? = null

    fun getCurrentDialog(): g_2? {
        return currentDialog
    }

    fun showFastAnswer(context: Context, listener: FastAnswerListener) {

        // Stores the shown layer so the click handlers and dismissCurrent can close it later; a
        // second call replaces the reference and the earlier layer can no longer be reached here.
        currentDialog = d_2.b(context)
            .s0(R.layout.dialog_answer_fast_hb)
            .o0(false)
            .N(false)
            .Z(DialogLayer.g_2.ALPHA)
            .h0(Color.parseColor("#b3000000"))
            .e(FastAnswerBinder(listener))
    }

    fun setCurrentDialog(dialog: g_2?) {
        currentDialog = dialog
    }

    class FastAnswerBinder(private var listener: FastAnswerListener) : g_2.g_3 {

        override fun bindData(layer: g_2) {
            //关闭
            var iv_close = layer.p(R.id.iv_close) as ImageView
            //领取
            var iv_acquire = layer.p(R.id.iv_acquire) as ImageView
            //广告位
            var fl_layout = layer.p(R.id.fl_layout) as FrameLayout
            var fl_container = layer.p(R.id.fl_container) as FrameLayout

            var fl_layout_csj = layer.p(R.id.fl_layout_csj) as FrameLayout
            var fl_container_csj = layer.p(R.id.fl_container_csj) as FrameLayout

            // The ad containers are handed to the listener once when the layer binds, and again on
            // each close or acquire click before it closes.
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

                // Closes whatever layer is stored at click time, which may not be the one bound
                // here if setCurrentDialog changed it.
                getCurrentDialog()?.j()
            }
            iv_acquire.setOnClickListener {
                // complete runs only when isFastClick returns true; a call it rejects does
                // nothing.
                if (DoubleClick.isFastClick()){

                    listener.showNativeExpress(
                        fl_layout,
                        fl_container,
                        fl_layout_csj,
                        fl_container_csj,
                    )
                    listener.complete()

                    getCurrentDialog()?.j()
                }
            }
        }
    }

    /**
     * Uses K, unlike the click handlers, which close with j.
     */
    fun dismissCurrent() {
        currentDialog?.K()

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
