/*
 * Builds a sign-in layer with a dimmed background whose content holds four ad frames, and stores
 * it in the shared currentLayer so it can be displayed later and closed by its own buttons. show()
 * must run before dismiss(), because dismiss() only displays the layer that show() last stored,
 * and a second show() replaces it. SignBinder passes the frames to the caller's showNativeExpress
 * when the content is bound and again on each button press, then closes currentLayer.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DoubleClick
import per.goweii.anylayer.DialogLayer

object AnswerSignDialog {

    /**
     * Written by show() and read by dismiss() and by the binder's click handlers. The handlers
     * close whatever layer is stored here, so a newer show() changes which layer they close.
     */
    var currentLayer: per.goweii.anylayer.Layer? = null

    // Only builds the layer; it is displayed later through dismiss()
    fun show(context: Context, listener: SignCallback) {
        currentLayer = per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.dialog_answer_sign_hb)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .backgroundColorInt(Color.parseColor("#b3000000"))
            .bindData(SignBinder(listener))
    }

    // Displays the layer prepared by show()
    fun dismiss() {
        currentLayer?.show()
    }

    class SignBinder(private val callback: SignCallback) : per.goweii.anylayer.Layer.DataBinder {
        override fun bindData(layer: per.goweii.anylayer.Layer) {
            val closeView = layer.getView(R.id.iv_close) as ImageView
            val acquireView = layer.getView(R.id.iv_acquire) as ImageView
            val flLayout = layer.getView(R.id.fl_layout) as FrameLayout
            val flContainer = layer.getView(R.id.fl_container) as FrameLayout
            val flLayoutCsj = layer.getView(R.id.fl_layout_csj) as FrameLayout
            val flContainerCsj = layer.getView(R.id.fl_container_csj) as FrameLayout
            // Fills the ad frames as soon as the content is bound, before any button is pressed.
            callback.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            closeView.setOnClickListener {
                callback.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                currentLayer?.dismiss()
            }

            acquireView.setOnClickListener {
                // complete() runs and the layer closes only when DoubleClick.isFastClick() returns
                // true; otherwise the press does nothing.
                if (DoubleClick.isFastClick()) {
                    callback.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                    callback.complete()
                    currentLayer?.dismiss()
                }
            }
        }

    }

    interface SignCallback {

        fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout)

        fun complete()

    }
}
