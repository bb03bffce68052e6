/*
 * Shows a centred layer over a half-transparent black background, telling the user they lack
 * coins. It can be closed by an outside touch or back. Its one button dismisses the layer and then
 * calls onEarnClick so the caller can respond.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils

object CoinNotEnoughDialog {

    @SuppressLint("SetTextI18n")
    fun showCoinNotEnough(context: Context, listener:CoinNotEnoughListener) {
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.dialog_id_photo_coin_not_enough)
            .cancelableOnTouchOutside(true)
            .cancelableOnClickKeyBack(true)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(object :per.goweii.anylayer.Layer.DataBinder{
                override fun bindData(dialog: per.goweii.anylayer.Layer) {
                    val tv_go_earn:TextView =dialog.getView(R.id.tv_go_earn)
                    // The button label is built at bind time from a fixed prefix plus two texts
                    // from ReplaceLetterUtils, so it shows whatever that helper returns.
                    tv_go_earn.text = "赚"+ ReplaceLetterUtils.replaceText("jb_j")+ ReplaceLetterUtils.replaceText("jb_b")
                    tv_go_earn.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                            listener.onEarnClick()
                        }
                    })
                }
            })
            .show()
    }

    interface CoinNotEnoughListener {
        fun onEarnClick()
    }
}
