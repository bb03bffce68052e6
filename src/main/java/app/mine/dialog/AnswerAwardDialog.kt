/*
 * Shows a reward dialog that cannot be cancelled. It displays the coin amount from
 * AnswerAwardData, plays a sound from a raw resource and fills a banner container with a feed ad
 * through loadBanner. The close button becomes visible only after 3000 ms. Clicking it dismisses
 * the dialog, and the next step depends on kind: 6 hands the data to the OnAwardListener, while
 * any other kind shows AnswerRankDialog when data.upgrade is true.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zaltavia.view.R as ViewR
import ad.csj.FeedAdLoader

/**
 * @desc : 领取金币奖励
 */
object AnswerAwardDialog {

    /**
     * Called only when kind is 6, after the dialog is dismissed, and it receives the same data
     * object that was passed to showAnswerAward.
     */
    interface OnAwardListener {
        fun onAward(data: AnswerAwardData)
    }

    @SuppressLint("SetTextI18n")
    fun showAnswerAward(context: Context, kind: Int, data: AnswerAwardData, listener: OnAwardListener) {
        val mDialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val viewLayout = LayoutInflater.from(context).inflate(R.layout.dialog_answer_only_coin2, null)
        val tvAmount: TextView = viewLayout.findViewById(R.id.tv_amount)
        val tvJB: TextView = viewLayout.findViewById(R.id.tv_jb)
        val flBanner: LinearLayout = viewLayout.findViewById(R.id.fl_banner)
        val ivClose: ImageView = viewLayout.findViewById(R.id.iv_close)
        loadBanner(context, flBanner)
        tvAmount.text = data.coin
        tvJB.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        // The close button only appears after a short delay
        postDelayed(3000L) {
            ivClose.visibility = View.VISIBLE
        }
        // The dismiss runs first, so the listener call or the rank dialog happens after this
        // dialog is gone. With kind 6 the upgrade flag is not checked, so kind 6 with upgrade true
        // calls onAward and shows no rank dialog.
        ivClose.setOnClickListener {
            mDialog.dismiss()
            if (kind == 6) {
                listener.onAward(data)
            } else {
                if (data.upgrade) {
                    AnswerRankDialog.showRank(context, data.new_grade)
                }
            }
        }
        // The player releases itself once the sound completes; the sound starts before the
        // dialog is shown.
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setOnCompletionListener { it.release() }
        // The offset and length pick the sound's bytes inside the raw resource descriptor, and the
        // descriptor is closed once setDataSource has returned.
        val assetFileDescriptor = context.resources.openRawResourceFd(ViewR.raw.earn_coins)
        mediaPlayer.setDataSource(
            assetFileDescriptor.fileDescriptor,
            assetFileDescriptor.startOffset, assetFileDescriptor.length
        )
        assetFileDescriptor.close()
        // A newly created player is not playing, so this branch runs. prepare() is synchronous and
        // blocks until the sound is ready, then start() plays it.
        if (!mediaPlayer.isPlaying) {
            mediaPlayer.prepare()
            mediaPlayer.start()
        }
        mDialog.setCanceledOnTouchOutside(false)
        // Outside touches and back presses are both disabled, which leaves the delayed close
        // button as the way to dismiss the dialog.
        mDialog.setCancelable(false)
        mDialog.setView(viewLayout)
        val window = mDialog.window
        // The window is set to full width and content height before show() is called.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mDialog.show()
    }

    /**
     * Sets the container width to the pixel value of 276 dp from DensityUtils.dp2px. It then asks
     * FeedAdLoader for an ad of that width, converted back to dp, with a height argument of 0f.
     */
    fun loadBanner(context: Context, fl_banner: LinearLayout) {
        context.resources.displayMetrics

        var screenWidthDp: Int = DensityUtils.dp2px(276F)

        val editorLayoutParams = fl_banner.getLayoutParams()
        editorLayoutParams.width = screenWidthDp
        fl_banner.setLayoutParams(editorLayoutParams)
        FeedAdLoader.loadFeedIntoContainer(context, fl_banner,DensityUtils.px2dp(
            screenWidthDp
        ),0f, object : FeedAdLoader.FeedAdCallback {
            // Visibility follows the load result: the container is VISIBLE after a load and GONE
            // after an error, so a failed ad takes no space in the dialog.
            override fun onAdLoaded(ad: TTFeedAd?) {
                fl_banner.visibility = View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility = View.GONE
            }
        })
    }
}
