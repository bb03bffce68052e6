/*
 * Shows a centered dialog with three buttons that report through ConfirmListener: the close icon
 * and the cancel text both lead to cancel, and the save text leads to confirm. show configures the
 * layer, and ViewBinder attaches the handlers when it binds, dismissing first in each case.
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

object ScanSaveResultDialog {
    interface ConfirmListener {
        fun confirm()
        fun cancel()
    }

    fun show(context: Context, listener: ConfirmListener) {
        // An outside tap or the back key can also close this dialog, and those routes dismiss it
        // without calling either listener method, so callers cannot count on a callback.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_scan_save_result)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .bindData(ViewBinder(listener))
                .show()
    }

    class ViewBinder(
            private val listener: ConfirmListener
    ) : Layer.DataBinder {
        override fun bindData(holder: Layer) {
            val close: ImageView = holder.getView(R.id.iv_close)
            val cancel: TextView = holder.getView(R.id.tv_cancel)
            val save: TextView = holder.getView(R.id.tv_save)

            // The close icon does the same as the cancel text.
            close.setOnClickListener {
                holder.dismiss()
                listener.cancel()
            }

            cancel.setOnClickListener {
                holder.dismiss()
                listener.cancel()
            }

            save.setOnClickListener {
                holder.dismiss()
                listener.confirm()
            }
        }

    }
}
