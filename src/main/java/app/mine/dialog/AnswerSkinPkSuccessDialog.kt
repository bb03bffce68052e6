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
 * Dialog for a won PK round. It mirrors AnswerSkinPkFailDialog, with only the layout and image URL
 * differing.
 */
object AnswerSkinPkSuccessDialog {
    interface Listener {
        fun onConfirm()
    }

    fun show(context: Context, listener: Listener) {
        d_2.b(context)
                .s0(R.layout.dialog_answer_skin_pk_success)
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

            // The image is fixed and loaded from a remote URL, so the icon is blank until the load
            // completes.
            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/PK2.png", icon)

            // The close icon is the only exit wired here, and it always reports onConfirm.
            close.setOnClickListener {
                holder.j()
                listener.onConfirm()
            }
        }

    }
}
