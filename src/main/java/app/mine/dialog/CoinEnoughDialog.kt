/*
 * Shows a centred AnyLayer dialog over a half-transparent black backdrop. Outside touch, the back
 * key and the close icon all close it, and only the confirm button reaches the caller's listener.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_mine.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * 金币足够
 */
object CoinEnoughDialog {
    fun showCoinEnoughDialog(context: Context, listener: CoinEnoughListener) {
        AnyLayer.dialog(context).contentView(R.layout.dialog_id_photo_coin_enough).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(true).gravity(Gravity.CENTER).backgroundColorInt(Color.parseColor("#80000000")).bindData(object : Layer.DataBinder {
            override fun bindData(holder: Layer) {
                val iv_close = holder.getView<ImageView>(R.id.iv_close)
                val tv_confirm = holder.getView<TextView>(R.id.tv_confirm)
                iv_close.setOnClickListener {
                    holder.dismiss()
                }
                // The layer is dismissed before onConfirm runs. Closing it any other way never
                // calls the listener.
                tv_confirm.setOnClickListener {
                    holder.dismiss()
                    listener.onConfirm()
                }
            }
        }).show()
    }

    /**
     * The callback is reached from the confirm button only.
     */
    interface CoinEnoughListener {
        fun onConfirm()
    }
}
