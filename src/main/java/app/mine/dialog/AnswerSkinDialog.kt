/*
 * Shows a centred dialog with a remote icon loaded through GlideEngine; the back key and outside
 * taps cannot close it. It reports onSuccess once it closes, either through the close button or by
 * itself after 1500 ms.
 */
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
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.dialog_answer_skin_correct)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(SkinCorrectBinder(context, listener))
            .show()
    }

    /**
     * The context is kept only to load the icon image.
     */
    class SkinCorrectBinder(
        private val context: Context,
        private val listener: SkinCorrectListener
    ) : per.goweii.anylayer.Layer.DataBinder {
        override fun bindData(layer: per.goweii.anylayer.Layer) {

            val iconView = layer.getView(R.id.iv_icon) as ImageView
            val closeView = layer.getView(R.id.iv_close) as ImageView
            GlideEngine.createGlideEngine().loadImage(context, "http://files.example/files/20221008/dt4.png", iconView)

            closeView.setOnClickListener {
                // Dismisses before notifying, so the listener runs with the dialog already gone.
                layer.dismiss()
                listener.onSuccess()
            }

            // Closes the dialog by itself if it is still showing
            AnswerSkinDialog.postDelayed(1500) {
                // This check keeps onSuccess from firing twice: if the close button has already
                // dismissed the layer, the timer does nothing.
                if (layer.isShow()) {
                    layer.dismiss()
                    listener.onSuccess()
                }
            }

        }

    }

    interface SkinCorrectListener {

        fun onSuccess()

    }

}
