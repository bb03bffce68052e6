/*
 * Shows a dialog that cannot be cancelled and displays a given amount string with a feed ad
 * beneath it. show inflates the layout, fills in the amount and starts the ad load through bindAd.
 * It then reveals the close button after a delay. That button is the only way out: tapping it
 * dismisses the dialog and then calls the listener's close.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import ad.csj.FeedAdLoader

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils

object AmountAdDialog {


    @SuppressLint("SetTextI18n")
    fun show(context: Context, amount: String, listener: AmountDialogListener) {

        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_answer_only_money_double_new, null)


        val iv_close = view.findViewById(R.id.iv_close) as ImageView
        val tv_amount = view.findViewById(R.id.tv_amount) as TextView

        val tv_unit = view.findViewById(R.id.tv_unit) as TextView
        val fl_banner = view.findViewById(R.id.fl_banner) as LinearLayout

        tv_amount.text = amount

        bindAd(context, fl_banner)

        // the close button only appears after three seconds
        postDelayed(3000L) {
            iv_close.visibility = View.VISIBLE
        }

        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dialog.dismiss()
                listener.close()

            }
        });


        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)

        var window = dialog.window

        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        dialog.show()

    }

    /**
     * Sets the ad container to a fixed width of 275 dp, converted to pixels, and then hands the
     * loader that same width converted back to dp, so the ad is sized to its container. The
     * container becomes visible only when an ad loads and is removed from layout on error.
     */
    fun bindAd(context: Context, fl_banner: LinearLayout) {
        var dm = context.resources.displayMetrics

        val adWidth = DensityUtils.dp2px(275f)
        val adHeight = 0
        val params: ViewGroup.LayoutParams = fl_banner.layoutParams
        val padding = adWidth
        params.width = padding
        fl_banner.layoutParams = params
        FeedAdLoader.loadFeedIntoContainer(context, fl_banner, DensityUtils.px2dp(adWidth).toFloat(), adHeight.toFloat(),object :FeedAdLoader.FeedAdCallback{
            override fun onAdLoaded(ad: TTFeedAd?) {
                fl_banner.visibility= View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility= View.GONE
            }
        })
    }

    interface AmountDialogListener {

        fun close()
    }
}
