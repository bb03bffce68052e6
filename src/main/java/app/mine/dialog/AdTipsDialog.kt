/*
 * Shows a dialog with an eCPM text and an ad object, and lets the user either close it or load the
 * ad. show inflates the layout, fills in the text and gives each button a listener that holds this
 * dialog. Each listener cancels the dialog first and then acts.
 */
package app.mine.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.module_mine.R

object AdTipsDialog {
    fun show(context: Context, ecpm: String, ad: Any, listener: AdTipsListener) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_tips, null)
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        val tvEcpm = dialogView.findViewById<TextView>(R.id.tv_ecpm)
        val tvLoad = dialogView.findViewById<TextView>(R.id.tv_load)
        tvEcpm.text = ecpm
        ivClose.setOnClickListener(AdTipsCloseListener(dialog))
        tvLoad.setOnClickListener(AdTipsLoadListener(dialog,ad,listener,context))
        dialog.setCanceledOnTouchOutside(false) // 点击外围空白处不关闭弹窗
        // With both cancel paths turned off, a button tap is the only way to dismiss the dialog.
        dialog.setCancelable(false)// 点击返回键不关闭弹窗
        dialog.setView(dialogView)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    class AdTipsCloseListener(private val dialog: AlertDialog) :View.OnClickListener{
        override fun onClick(view: View?) {
            dialog.cancel()
        }

    }

    /**
     * The context is kept for the two video ad types, which cast it to Activity, so the cast
     * throws if show was given a non-Activity context.
     */
    class AdTipsLoadListener(private val dialog: AlertDialog, private val ad: Any, private val listener: AdTipsListener,private val context: Context) :View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.cancel()
            // Express and feed ads go back to the caller through onAdSelected to be rendered
            // there. Full-screen and reward video ads are shown directly. Any other type of object
            // only closes the dialog.
            if (ad is TTNativeExpressAd){
                listener.onAdSelected(ad)
            }
            else if (ad is TTFullScreenVideoAd){
                ad.showFullScreenVideoAd(context as Activity)
            }
            else if (ad is TTFeedAd) {
                listener.onAdSelected(ad)
            }
            else if (ad is TTRewardVideoAd){
                ad.showRewardVideoAd(context as Activity)
            }
        }
    }

    interface AdTipsListener{
        fun onAdSelected(ad : Any)
    }
}
