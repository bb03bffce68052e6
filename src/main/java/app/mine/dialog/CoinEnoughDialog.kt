package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_mine.R
import ui.dialog.layer.CoinDialogBuilder
import ui.dialog.layer.CoinDialogHolder

/**
 * 金币足够
 */
object CoinEnoughDialog {
    /**
     * Close only dismisses. Confirm dismisses and then calls listener.onConfirm().
     */
    fun showCoinEnoughDialog(context: Context, listener: CoinEnoughListener) {
        // #80000000 is black at alpha 0x80 (128 of 255), about 50% dimming behind the dialog.
        CoinDialogBuilder.create(context).contentView(R.layout.dialog_id_photo_coin_enough).cancelableOnTouchOutside(true).cancelable(true).gravity(Gravity.CENTER).backgroundColor(Color.parseColor("#80000000")).bindData(object : CoinDialogHolder.CoinDialogBinder {
            override fun bindData(holder: CoinDialogHolder) {
                val iv_close = holder.findView<ImageView>(R.id.iv_close)
                val tv_confirm = holder.findView<TextView>(R.id.tv_confirm)
                iv_close.setOnClickListener {
                    holder.dismiss()
                }
                tv_confirm.setOnClickListener {
                    holder.dismiss()
                    listener.onConfirm()
                }
            }
        }).show()
    }

    /**
     * Called only from the confirm button, after the dialog is dismissed.
     */
    interface CoinEnoughListener {
        fun onConfirm()
    }
}
