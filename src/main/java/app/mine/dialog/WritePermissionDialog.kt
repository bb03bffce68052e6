/*
 * Shows an AlertDialog from dialog_permission_write that cannot be cancelled, anchored to the top
 * edge, full width and sized to its content, with a custom enter and exit animation. Padding, size
 * and gravity are applied to the window after setView and before show. The instance stays in the
 * dialog field after show returns.
 */
package app.mine.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R

object WritePermissionDialog {
    var dialog: AlertDialog? = null

    fun show(
        context: Context,
    ) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent drops the root view's XML layout params, so the width and
        // height set on the window attributes govern the size.
        val view = inflater.inflate(R.layout.dialog_permission_write, null)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)

        dialog?.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setGravity(Gravity.TOP)

            val window = it
            //设置窗口进入和退出动画
            window.setWindowAnimations(R.style.AnimDefault1)
        }
        dialog?.show()
    }

}
