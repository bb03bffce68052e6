/*
 * Shows a centred error dialog that the back key and outside taps cannot close, so it ends through
 * its close or confirm button, each of which reports to the listener.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_mine.R

object ScanErrorDialog {

    fun show(context: Context, listener: ScanErrorListener) {
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.dialog_scan_error)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(ScanErrorBinder(listener))
            .show()
    }

    class ScanErrorBinder(private val listener: ScanErrorListener) : per.goweii.anylayer.Layer.DataBinder {
        override fun bindData(layer: per.goweii.anylayer.Layer) {
            val closeView = layer.getView(R.id.iv_close) as ImageView
            val confirmView = layer.getView(R.id.tv_confirm) as TextView
            closeView.setOnClickListener {
                // Each button dismisses first and then calls its callback, cancel() for close and
                // onConfirm() for confirm, so the listener runs with the dialog already gone.
                layer.dismiss()
                listener.cancel()
            }

            confirmView.setOnClickListener {
                layer.dismiss()
                listener.onConfirm()
            }

        }

    }
    interface ScanErrorListener {

        fun onConfirm()

        fun cancel()
    }
}
