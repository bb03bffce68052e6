/*
 * Asks the user to confirm spending coins on a scan order, showing the cost from data.simple_order
 * and the balance from data.coin_balance. The confirm button compares the two as integers: if the
 * cost exceeds the balance it shows a toast and keeps the dialog open, otherwise it calls
 * onConfirm and closes. The go button calls onCancel before closing, while the close button,
 * outside taps and back dismiss without any callback.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil

object ScanEarnCoinDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, data: ZjzConfigData, listener: EarnCoinListener) {
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.dialog_scan_earn_coin)
            .cancelableOnTouchOutside(true)
            .cancelableOnClickKeyBack(true)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(ScanEarnCoinBinder(data, listener))
            .show()
    }

    class ScanEarnCoinBinder(private val data: ZjzConfigData, private val listener: EarnCoinListener) : per.goweii.anylayer.Layer.DataBinder {
        override fun bindData(layer: per.goweii.anylayer.Layer) {
            val closeView = layer.getView(R.id.iv_close) as ImageView
            val goView = layer.getView(R.id.iv_go) as ImageView
            val jbView = layer.getView(R.id.tv_jb) as TextView
            val jb1View = layer.getView(R.id.tv_jb1) as TextView
            val needCoinView = layer.getView(R.id.tv_need_coin) as TextView
            val remainCoinView = layer.getView(R.id.tv_remain_coin) as TextView
            val confirmView = layer.getView(R.id.tv_confirm) as TextView
            // The label text is pieced together from ReplaceLetterUtils.replaceText lookups plus
            // fixed text.
            jbView.text = "此次需消耗" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
            jb1View.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + ":"
            needCoinView.text = data.simple_order
            remainCoinView.text = data.coin_balance
            goView.setOnClickListener {
                // The listener is called before dismiss(), the reverse of the order used in
                // ScanErrorDialog.
                listener.onCancel()
                layer.dismiss()
            }
            closeView.setOnClickListener(ScanEarnCoinCloseListener(layer))
            confirmView.setOnClickListener {
                // Both strings must parse as integers, or toInt() throws NumberFormatException.
                // For example, a cost of "20" with a balance of "15" shows the toast, while "20"
                // with "20" passes, since an equal balance is enough.
                if (data.simple_order.toInt() > data.coin_balance.toInt()) {
                    ToastUtil.showToast(ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")+"不足，去赚金"+ ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b"))
                } else {
                    listener.onConfirm()
                    layer.dismiss()
                }
            }
        }

        class ScanEarnCoinCloseListener(private val layer: per.goweii.anylayer.Layer) : View.OnClickListener {
            override fun onClick(v: View) {
                layer.dismiss()
            }
        }

    }

    interface EarnCoinListener {

        fun onConfirm()

        fun onCancel()
    }

}
