/*
 * Shows an AlertDialog inflated from dialog_permission_camera that cannot be cancelled and sits at
 * the top of the screen, full width and as tall as its content. The window settings run after
 * setView and before show. The built dialog stays in the dialog field, so it can still be reached
 * after show returns.
 */
package app.mine.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R

object CameraPermissionDialog {
    var dialog: AlertDialog? = null

    fun show(
        context: Context,
    ) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater = LayoutInflater.from(context)
        // With a null parent, the root's XML layout params are not applied, so the window size set
        // below decides the dialog's size.
        val view = inflater.inflate(R.layout.dialog_permission_camera, null)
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
