package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import android.widget.ImageView
import j.a.a.d_2
import j.a.a.g_2

/**
 * Shows a centred dialog that reports back only through Listener.onConfirm. The same call is
 * reached from either a tap on the close icon or the delayed task.
 */
object AnswerSkinErrorDialog {
    interface Listener {
        fun onConfirm()
    }

    fun show(context: Context, listener: Listener) {
        d_2.b(context)
                .s0(R.layout.dialog_answer_skin_error)
                .o0(false)
                .N(false)
                .B0(Gravity.CENTER)
                .h0(Color.parseColor("#80000000"))
                .e(ViewBinder(context, listener))
                .K()
    }

    class ViewBinder(
            private val context: Context,
            private val listener: Listener
    ) : g_2.g_3 {
        override fun bindData(holder: g_2) {
            val icon: ImageView = holder.p(R.id.iv_icon)
            val close: ImageView = holder.p(R.id.iv_close)

            // The image comes from a fixed remote URL, so the icon stays empty until the load
            // finishes or if it fails.
            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/dt5.png", icon)

            // Each handler calls holder.j() before the listener, so listener code runs after that
            // call has returned.
            close.setOnClickListener {
                holder.j()
                listener.onConfirm()
            }

            // Closes the dialog by itself after 1.5 s if it is still showing
            AnswerSkinErrorDialog.postDelayed(1500L) {
                // Without this guard, the delayed task would call onConfirm even after the close
                // tap had already done so.
                if (holder.t()) {
                    holder.j()
                    listener.onConfirm()
                }
            }
        }

    }
}
