package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_mine.R

import j.a.a.d_2

object PhotoErrorDialog {
    fun show(context: Context, listener: PhotoErrorListener) {
        d_2.b(context)
            .s0(R.layout.dialog_id_photo_error)
            .o0(false)
            .N(false)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#80000000"))
            .e(PhotoErrorBinder(listener))
            .K()
    }

    interface PhotoErrorListener {
        fun onConfirm()

    }
}
