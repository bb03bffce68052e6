/*
 * Shows a centered dialog with one remote image that the user can leave only through the close
 * icon, which dismisses it and then calls Listener.onConfirm. show configures the layer and passes
 * in a ViewBinder, which finds the views and wires that single button when the layer binds its
 * data.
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

object AnswerSkinPkFailDialog {
    interface Listener {
        fun onConfirm()
    }

    fun show(context: Context, listener: Listener) {
        // Outside taps and the back key are disabled, so the dialog cannot go away without
        // onConfirm being called.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_answer_skin_pk_fail)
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

            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/PK3.png", icon)

            close.setOnClickListener {
                holder.dismiss()
                listener.onConfirm()
            }
        }

    }
}
