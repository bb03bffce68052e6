/*
 * Shows a blocking, centered dialog with two choices and maps them to the two Listener methods:
 * the close icon goes to cancel and the confirm text goes to onConfirm. show sets up the layer,
 * and ViewBinder wires both views, dismissing the dialog before each callback.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_mine.R
import android.widget.ImageView
import android.widget.TextView
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object ScanPdfErrorDialog {
    interface Listener {
        fun onConfirm()
        fun cancel()
    }

    fun show(context: Context, listener: Listener) {
        // With outside taps and the back key disabled, the dialog ends only through these two
        // views, so the caller hears one of the two outcomes.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_scan_pdf_error)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .bindData(ViewBinder(listener))
                .show()
    }

    class ViewBinder(
            private val listener: Listener
    ) : Layer.DataBinder {
        override fun bindData(holder: Layer) {
            val close: ImageView = holder.getView(R.id.iv_close)
            val confirm: TextView = holder.getView(R.id.tv_confirm)

            close.setOnClickListener {
                holder.dismiss()
                listener.cancel()
            }

            confirm.setOnClickListener {
                holder.dismiss()
                listener.onConfirm()
            }
        }

    }
}
