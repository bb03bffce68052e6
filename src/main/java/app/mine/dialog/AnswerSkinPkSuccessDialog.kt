/*
 * Displays a centered dialog that cannot be cancelled, holding a single remote image. The
 * ViewBinder attached by show finds the icon and close views and makes the close icon dismiss the
 * layer before calling Listener.onConfirm.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import android.widget.ImageView
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object AnswerSkinPkSuccessDialog {
    interface Listener {
        fun onConfirm()
    }

    fun show(context: Context, listener: Listener) {
        // Outside touches and the back key cannot close it, so the close icon is the one exit and
        // onConfirm runs whenever the dialog is left.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_answer_skin_pk_success)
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

            // The image is loaded into iv_icon through GlideEngine each time the layer binds,
            // separately from any listener call.
            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/PK2.png", icon)

            close.setOnClickListener {
                holder.dismiss()
                listener.onConfirm()
            }
        }

    }
}
