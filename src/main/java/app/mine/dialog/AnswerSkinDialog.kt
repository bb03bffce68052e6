package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

object AnswerSkinDialog {

    fun show(context: Context, listener: SkinCorrectListener) {
        j.a.a.d_2.b(context)
            .s0(R.layout.dialog_answer_skin_correct)
            .o0(false)
            .N(false)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#80000000"))
            .e(SkinCorrectBinder(context, listener))
            .K()
    }

    class SkinCorrectBinder(
        private val context: Context,
        private val listener: SkinCorrectListener
    ) : j.a.a.g_2.g_3 {
        override fun bindData(layer: j.a.a.g_2) {

            val iconView = layer.p(R.id.iv_icon) as ImageView
            val closeView = layer.p(R.id.iv_close) as ImageView
            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/dt4.png", iconView)

            closeView.setOnClickListener {
                layer.j()
                listener.onSuccess()
            }

            // Closes the dialog by itself if it is still showing
            AnswerSkinDialog.postDelayed(1500) {
                if (layer.t()) {
                    layer.j()
                    listener.onSuccess()
                }
            }

        }

    }

    interface SkinCorrectListener {

        fun onSuccess()

    }

}
