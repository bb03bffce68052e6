/*
 * Shows the photo-error layout as a centred AnyLayer dialog on a translucent dark backdrop.
 * Neither outside touches nor the back key can dismiss it, which leaves PhotoErrorBinder's buttons
 * as the only exits.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_mine.R

import per.goweii.anylayer.AnyLayer

object PhotoErrorDialog {
    fun show(context: Context, listener: PhotoErrorListener) {
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_id_photo_error)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(PhotoErrorBinder(listener))
            .show()
    }

    interface PhotoErrorListener {
        fun onConfirm()

    }
}
