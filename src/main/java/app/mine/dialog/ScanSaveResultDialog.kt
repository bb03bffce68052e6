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
 * Offers save or discard. Two of the three controls lead to cancel(), and only tv_save leads to
 * confirm().
 */
object ScanSaveResultDialog {
    interface ConfirmListener {
        fun confirm()
        fun cancel()
    }

    fun show(context: Context, listener: ConfirmListener) {
        // o0 and N are passed true here, where the error dialogs pass false. Changing them alters
        // this dialog alone.
        d_2.b(context)
                .s0(R.layout.dialog_scan_save_result)
                .o0(true)
                .N(true)
                .B0(Gravity.CENTER)
                .h0(Color.parseColor("#80000000"))
                .e(ViewBinder(listener))
                .K()
    }

    class ViewBinder(
            private val listener: ConfirmListener
    ) : g_2.g_3 {
        override fun bindData(holder: g_2) {
            val close: ImageView = holder.p(R.id.iv_close)
            val cancel: TextView = holder.p(R.id.tv_cancel)
            val save: TextView = holder.p(R.id.tv_save)

            // The close icon and tv_cancel share one outcome, so the listener cannot tell which of
            // the two was tapped.
            close.setOnClickListener {
                holder.j()
                listener.cancel()
            }

            cancel.setOnClickListener {
                holder.j()
                listener.cancel()
            }

            save.setOnClickListener {
                holder.j()
                listener.confirm()
            }
        }

    }
}
