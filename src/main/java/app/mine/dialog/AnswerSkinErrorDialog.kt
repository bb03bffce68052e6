/*
 * Shows a blocking, centered dialog with one remote image that closes either from its close icon
 * or by itself after a delay, then calls Listener.onConfirm. show builds the layer and hands it a
 * ViewBinder, which wires both exits when the layer binds; each exit dismisses first and then
 * reports.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import android.widget.ImageView
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object AnswerSkinErrorDialog {
    interface Listener {
        fun onConfirm()
    }

    fun show(context: Context, listener: Listener) {
        // Outside taps and the back key are both disabled, so the close icon and the timer are the
        // only ways out, and each of them reaches onConfirm.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_answer_skin_error)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .bindData(ViewBinder(context, listener))
                .show()
    }

    class ViewBinder(
            private val context: Context,
            private val listener: Listener
    ) : Layer.DataBinder {
        override fun bindData(holder: Layer) {
            val icon: ImageView = holder.getView(R.id.iv_icon)
            val close: ImageView = holder.getView(R.id.iv_close)

            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/dt5.png", icon)

            close.setOnClickListener {
                holder.dismiss()
                listener.onConfirm()
            }

            // Closes the dialog by itself after 1.5 s if it is still showing
            AnswerSkinErrorDialog.postDelayed(1500L) {
                // This check stops onConfirm from running a second time when the user already
                // closed the dialog with the icon before the delay ran out.
                if (holder.isShow()) {
                    holder.dismiss()
                    listener.onConfirm()
                }
            }
        }

    }
}
