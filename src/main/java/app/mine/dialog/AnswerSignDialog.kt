package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DoubleClick
import per.goweii.anylayer.DialogLayer

object AnswerSignDialog {

    var currentLayer: j.a.a.g_2? = null

    // Only builds the layer; it is displayed later through dismiss()
    fun show(context: Context, listener: SignCallback) {
        currentLayer = j.a.a.d_2.b(context)
            .s0(R.layout.dialog_answer_sign_hb)
            .o0(false)
            .N(false)
            .Z(DialogLayer.g_2.ALPHA)
            .h0(Color.parseColor("#b3000000"))
            .e(SignBinder(listener))
    }

    // Displays the layer prepared by show()
    fun dismiss() {
        currentLayer?.K()
    }

    class SignBinder(private val callback: SignCallback) : j.a.a.g_2.g_3 {
        override fun bindData(layer: j.a.a.g_2) {
            val closeView = layer.p(R.id.iv_close) as ImageView
            val acquireView = layer.p(R.id.iv_acquire) as ImageView
            val flLayout = layer.p(R.id.fl_layout) as FrameLayout
            val flContainer = layer.p(R.id.fl_container) as FrameLayout
            val flLayoutCsj = layer.p(R.id.fl_layout_csj) as FrameLayout
            val flContainerCsj = layer.p(R.id.fl_container_csj) as FrameLayout
            callback.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            closeView.setOnClickListener {
                callback.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                currentLayer?.j()
            }

            acquireView.setOnClickListener {
                if (DoubleClick.isFastClick()) {
                    callback.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                    callback.complete()
                    currentLayer?.j()
                }
            }
        }

    }

    interface SignCallback {

        fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout)

        fun complete()

    }
}
