package app.mine.dialog

import android.app.Activity

/** Asks before an id photo is exported (and its coins spent); confirming runs the export. */
object ExportConfirmDialog {

    fun show(activity: Activity, listener: ExportConfirmListener) {
        ConfirmDialog.showConfirm(activity, "确定导出证件照吗？", "取消", "确定", object : ConfirmDialog.ConfirmListener {
            // Only confirming reaches the listener. Cancelling exports nothing and spends no
            // coins.
            override fun click() = listener.onConfirm()

            override fun cancel() {}
        })
    }

    interface ExportConfirmListener {
        fun onConfirm()
    }
}
