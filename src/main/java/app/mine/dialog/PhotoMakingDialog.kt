/*
 * Shows the photo-making layout as a centred AnyLayer dialog over a translucent dark backdrop.
 * Outside touches and the back key are ignored, so the listener hears back only through
 * PhotoMakingBinder's two buttons.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_mine.R

import per.goweii.anylayer.AnyLayer

object PhotoMakingDialog {
    fun show(context: Context, listener: PhotoMakingListener) {
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_id_photo_making)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(PhotoMakingBinder(listener))
            .show()
    }

    interface PhotoMakingListener {
        fun onConfirm()

        fun cancel()

    }
}
