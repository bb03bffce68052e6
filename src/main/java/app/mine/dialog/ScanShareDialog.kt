/*
 * Shows a sheet pinned to the bottom of the screen with two share rows and a close icon. show
 * configures the layer and hands ShareListener to ViewBinder, which sends the wechat row to
 * onShareWechat and the qq row to onShareQq, dismissing before each call.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zaltavia.module_mine.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object ScanShareDialog {
    interface ShareListener {
        fun onShareWechat()
        fun onShareQq()
    }

    fun show(context: Context, listener: ShareListener) {
        // Outside taps, the back key and the close icon all dismiss without touching the listener,
        // so neither share method runs unless a row is tapped.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_scan_share)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .bindData(ViewBinder(listener))
                .show()
    }

    class ViewBinder(
            private val listener: ShareListener
    ) : Layer.DataBinder {
        override fun bindData(holder: Layer) {
            val close: ImageView = holder.getView(R.id.iv_close)
            val wechat: LinearLayout = holder.getView(R.id.ll_wechat)
            val qq: LinearLayout = holder.getView(R.id.ll_qq)

            // Uses the nested DismissClickListener instead of a lambda, and it only dismisses.
            close.setOnClickListener(DismissClickListener(holder))

            wechat.setOnClickListener {
                holder.dismiss()
                listener.onShareWechat()
            }
            qq.setOnClickListener {
                holder.dismiss()
                listener.onShareQq()
            }
        }

        /**
         * Keeps a reference to the layer for as long as the click listener lives, so onClick can
         * close it.
         */
        class DismissClickListener(private val holder: Layer) : View.OnClickListener {
            override fun onClick(v: View) {
                holder.dismiss()
            }
        }
    }

}
