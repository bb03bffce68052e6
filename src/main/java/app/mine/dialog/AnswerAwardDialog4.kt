/*
 * Shows a reward dialog that displays the amount and coin values from AnswerAwardData, loads a
 * feed ad into its banner area and plays a sound when it opens. The dialog cannot be cancelled,
 * and its close button starts hidden. A delayed post reveals the close button. Tapping it
 * dismisses the dialog, then either passes the data to the caller's callback or opens the rank
 * dialog when the data reports an upgrade.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import ad.csj.FeedAdLoader
import java.io.IOException

object AnswerAwardDialog4 {


    /**
     * The declared IOException can come from setDataSource or prepare below. Both run before
     * dialog.show, so if either throws, the dialog never appears.
     */
    @SuppressLint("SetTextI18n")
    @Throws(IOException::class)
    fun showAnswerDialog(
        context: Context,
        kind: Int,
        data: AnswerAwardData,
        listener: AnswerAwardCallback
    ) {
        val builder = AlertDialog.Builder(context, R.style.TransDialogStyle)
        val dialog = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_money_and_coin2, null)

        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_coin = view.findViewById<TextView>(R.id.tv_coin)
        val fl_banner = view.findViewById<LinearLayout>(R.id.fl_banner)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_jb = view.findViewById<TextView>(R.id.tv_jb)

        // This hidden button, together with the non-cancelable flags set below, leaves no way out
        // of the dialog until the delayed post shows the button again.
        iv_close.visibility = View.GONE
        tv_jb.text = "${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
        tv_amount.text = data.amount
        tv_coin.text = data.coin

        loadBannerAd(context, fl_banner)

        postDelayed(3000L) {
            iv_close.visibility = View.VISIBLE
        }

        iv_close.setOnClickListener {
            dialog.dismiss()

            // Only one branch runs. For kind 6 the reward goes to the listener, and the rank
            // dialog is not opened even when data.upgrade is true.
            if (kind == 6) {
                listener.onAnswerAward(data)
            } else {
                if (data.upgrade) {
                    AnswerRankDialog.showRank(context, data.new_grade)
                }
            }
        }
        Log.e("XXXXXXXX","6666666")
        val mediaPlayer = MediaPlayer()
        // 设置音频文件路径
        val assetFileDescriptor: AssetFileDescriptor =
            context.getResources().openRawResourceFd(com.zaltavia.view.R.raw.earn_coins)
        // 设置音频文件
        try {
            mediaPlayer.setDataSource(
                assetFileDescriptor.getFileDescriptor(),
                assetFileDescriptor.getStartOffset(),
                assetFileDescriptor.getLength()
            )
        } finally {
            // The close sits in finally, so the descriptor is released even when setDataSource
            // throws.
            assetFileDescriptor.close()
        }
        // No reference to the player is kept after this method returns, so it is released only
        // through this completion listener.
        mediaPlayer.setOnCompletionListener { it.release() }
        // 播放音频
        if (!mediaPlayer.isPlaying) {
            mediaPlayer.prepare()
            mediaPlayer.start()
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(-1, -2)
        dialog.show()
    }

    interface AnswerAwardCallback {
        fun onAnswerAward(data: AnswerAwardData)
    }

    /**
     * Converts 290 dp to pixels for the container width, then converts those pixels back to dp for
     * the loader, so both sizes describe the same width.
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        val dm = context.resources.displayMetrics
        val dp2px = DensityUtils.dp2px(290f)
        val widthDp = DensityUtils.px2dp(dp2px)

        val layoutParams = fl_banner.layoutParams
        layoutParams.width = dp2px
        fl_banner.layoutParams = layoutParams

        FeedAdLoader
            .loadFeedIntoContainer(
                context,
                fl_banner,
                widthDp,
                0f,
                object : FeedAdLoader.FeedAdCallback {
                    // The container's visibility follows the loader: shown when an ad loads,
                    // collapsed on error.
                    override fun onAdLoaded(ad: TTFeedAd?) {
                        fl_banner.visibility = View.VISIBLE
                    }

                    override fun onError() {
                        fl_banner.visibility = View.GONE
                    }
                })
    }
}
