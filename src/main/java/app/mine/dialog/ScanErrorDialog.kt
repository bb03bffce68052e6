package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_mine.R

object ScanErrorDialog {

    fun show(context: Context, listener: ScanErrorListener) {
        j.a.a.d_2.b(context)
            .s0(R.layout.dialog_scan_error)
            .o0(false)
            .N(false)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#80000000"))
            .e(ScanErrorBinder(listener))
            .K()
    }

    class ScanErrorBinder(private val listener: ScanErrorListener) : j.a.a.g_2.g_3 {
        override fun bindData(layer: j.a.a.g_2) {
            val closeView = layer.p(R.id.iv_close) as ImageView
            val confirmView = layer.p(R.id.tv_confirm) as TextView
            closeView.setOnClickListener {
                layer.j()
                listener.cancel()
            }

            confirmView.setOnClickListener {
                layer.j()
                listener.onConfirm()
            }

        }

    }
    interface ScanErrorListener {

        fun onConfirm()

        fun cancel()
    }
}
