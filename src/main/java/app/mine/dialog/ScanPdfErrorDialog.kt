package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_mine.R
import android.widget.ImageView
import android.widget.TextView
import j.a.a.d_2
import j.a.a.g_2

/**
 * Keeps the two exits separate: the close icon reports cancel(), and the confirm text reports
 * onConfirm().
 */
object ScanPdfErrorDialog {
    interface Listener {
        fun onConfirm()
        fun cancel()
    }

    fun show(context: Context, listener: Listener) {
        // The colour is in ARGB form: alpha 0x80 is about 50% opacity over black, and every dialog
        // here uses the same dim.
        d_2.b(context)
                .s0(R.layout.dialog_scan_pdf_error)
                .o0(false)
                .N(false)
                .B0(Gravity.CENTER)
                .h0(Color.parseColor("#80000000"))
                .e(ViewBinder(listener))
                .K()
    }

    class ViewBinder(
            private val listener: Listener
    ) : g_2.g_3 {
        override fun bindData(holder: g_2) {
            val close: ImageView = holder.p(R.id.iv_close)
            val confirm: TextView = holder.p(R.id.tv_confirm)

            // Each listener call happens only after holder.j(), so callers see the outcome after
            // that call.
            close.setOnClickListener {
                holder.j()
                listener.cancel()
            }

            confirm.setOnClickListener {
                holder.j()
                listener.onConfirm()
            }
        }

    }
}
