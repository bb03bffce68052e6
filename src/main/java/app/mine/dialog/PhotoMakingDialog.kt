package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_mine.R

import j.a.a.d_2

object PhotoMakingDialog {
    fun show(context: Context, listener: PhotoMakingListener) {
        d_2.b(context)
            .s0(R.layout.dialog_id_photo_making)
            .o0(false)
            .N(false)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#80000000"))
            .e(PhotoMakingBinder(listener))
            .K()
    }

    interface PhotoMakingListener {
        fun onConfirm()

        fun cancel()

    }
}
