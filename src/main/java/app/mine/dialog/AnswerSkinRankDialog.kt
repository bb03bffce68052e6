/*
 * Shows a centered dialog with a remote image and a line of text built from the caller's rank
 * string, and gives no callback to the caller. show passes the context and rank to a ViewBinder,
 * which fills the views when the layer binds. The close icon, an outside tap and the back key all
 * just dismiss it.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object AnswerSkinRankDialog {
    interface Listener {
        fun onConfirm()
    }

    fun show(context: Context, rank: String) {
        // Both cancel routes are on because no listener is involved here, so closing by any route
        // has the same effect.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_answer_skin_rank)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .bindData(ViewBinder(context, rank))
                .show()
    }

    class ViewBinder(
            private val context: Context,
            private val rank: String
    ) : Layer.DataBinder {
        override fun bindData(holder: Layer) {
            val icon: ImageView = holder.getView(R.id.iv_icon)
            val close: ImageView = holder.getView(R.id.iv_close)
            val rankView: TextView = holder.getView(R.id.tv_rank)

            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/SY6.png", icon)

            // rank goes in unchecked: a rank of "7" reads 当前等级  LV7, with two spaces before LV.
            rankView.text = "当前等级  LV${rank}"

            close.setOnClickListener(DismissClickListener(holder))
        }

        /**
         * Holds the layer so that a click can dismiss it. It reports nothing to any listener.
         */
        class DismissClickListener(private val holder: Layer) : View.OnClickListener {
            override fun onClick(v: View) {
                holder.dismiss()
            }
        }
    }

}
