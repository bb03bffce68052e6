package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import android.widget.ImageView
import j.a.a.d_2
import j.a.a.g_2

/**
 * Dialog for a lost PK round. The close icon is the only control, and it reports onConfirm rather
 * than a separate cancel.
 */
object AnswerSkinPkFailDialog {
    interface Listener {
        fun onConfirm()
    }

    fun show(context: Context, listener: Listener) {
        d_2.b(context)
                .s0(R.layout.dialog_answer_skin_pk_fail)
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

            // The image is fixed and loaded from a remote URL, so it appears only once the load
            // succeeds.
            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/PK3.png", icon)

            // holder.j() runs before onConfirm, so the callback happens after that call has
            // returned.
            close.setOnClickListener {
                holder.j()
                listener.onConfirm()
            }
        }

    }
}
