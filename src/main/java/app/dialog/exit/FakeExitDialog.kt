/*
 * Shows a full-width dialog that cannot be cancelled. Its close and cancel controls only dismiss
 * it, while the exit control dismisses it and then restarts the app through ActivityStackManager.
 */
package app.dialog.exit

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.navigation.ActivityStackManager
import com.zaltavia.core.main.R

object FakeExitDialog {
    /**
     * The dialog is created before the listeners are set so that their lambdas can dismiss it.
     */
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle)
            .create()
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_really_name_fake_exit, null)
        val close = contentView.findViewById<ImageView>(R.id.iv_close)
        val exit = contentView.findViewById<TextView>(R.id.tv_exit)
        val cancel = contentView.findViewById<TextView>(R.id.tv_confirm)
        close.setOnClickListener {
            dialog.dismiss()
        }
        exit.setOnClickListener {
            dialog.dismiss()
            ActivityStackManager.getInstance().restartApp(context, true)
        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        // Back presses and outside touches cannot close the dialog, so the user leaves it through
        // one of the three buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(contentView)
        // The window width is set to match the parent, and the height wraps the inflated content.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
