/*
 * Shows the dialog that announces a skin reward, with the amount, ReplaceLetterUtils labels, an
 * optional feed ad banner and the earn_coins sound. Unlike the recharge dialog there is no
 * countdown: close and confirm work as soon as it appears. Each button reports completion through
 * SkinDialogListener.complete and then cancels the dialog. Cancelling with back or an outside
 * touch closes it without calling the listener, and no full-screen ad is loaded on close.
 */
package ad.reward.dialog

import ad.csj.FeedAdLoader
import ad.csj.FeedAdLoader.FeedAdCallback
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.module_ad.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils

/**
 * // 皮肤获取提示弹框
 */
object SkinAwardDialog {
    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun show(context: Context, amount: String, show_ad: Boolean, listener: SkinDialogListener){
        val builder = AlertDialog.Builder(context, R.style.DialogStyle).create()
        val inflaterView: View = LayoutInflater.from(context).inflate(R.layout.dialog_skin_acquire_award, null)
        val tv_amount = inflaterView.findViewById<TextView>(R.id.tv_amount)
        val tv_confirm = inflaterView.findViewById<TextView>(R.id.tv_confirm)
        val iv_close = inflaterView.findViewById<ImageView>(R.id.iv_close)
        val fl_banner = inflaterView.findViewById<LinearLayout>(R.id.fl_banner)
        val tv_jb = inflaterView.findViewById<TextView>(R.id.tv_jb)
        val tv_rz = inflaterView.findViewById<TextView>(R.id.tv_rz)
        tv_amount.text = amount
        tv_jb.text= ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        tv_rz.text="已"+ReplaceLetterUtils.replaceText("rz_r") +  ReplaceLetterUtils.replaceText("rz_z")+ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")
        // The banner ad is requested only when show_ad is true; otherwise fl_banner keeps the
        // visibility set in the layout.
        if (show_ad) {
            loadBannerAd(context, fl_banner)
        }
        // Completion is reported only when DoubleClick.isFastClick() returns true; other taps are
        // ignored and the dialog stays open.
        iv_close.setOnClickListener {
            if (DoubleClick.isFastClick()) {
                listener.complete()
                builder.cancel()
            }
        }
        tv_confirm.setOnClickListener {
            if (DoubleClick.isFastClick()) {
                listener.complete()
                builder.cancel()
            }
        }
        // Same sound setup as the recharge dialog: the descriptor is closed after setDataSource,
        // prepare() loads the sound synchronously, and the player releases itself when playback
        // ends.
        val mMediaPlayer = MediaPlayer()
        val afd = context.resources.openRawResourceFd(R.raw.earn_coins)
        mMediaPlayer.setDataSource(
            afd.fileDescriptor,
            afd.startOffset,
            afd.length
        )
        afd.close()
        mMediaPlayer.setOnCompletionListener { it.release() }
        if (!mMediaPlayer.isPlaying) {
            mMediaPlayer.prepare()
            mMediaPlayer.start()
        }

        builder.setCanceledOnTouchOutside(true)
        builder.setCancelable(true)
        builder.setView(inflaterView)
        val window = builder.window
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height fitting the
        // content.
        window?.setLayout(-1,-2)
        builder.show()
    }

    /**
     * Sizes the banner to the screen width less 70 dp, then asks FeedAdLoader for a feed ad of
     * that width in dp, with 0f as the height argument.
     */
    fun loadBannerAd(context: Context,fl_banner:LinearLayout) {
        val mScreenWidth=ScreenUtils.getScreenWidth()- DensityUtils.dp2px(70f)
        val params = fl_banner.layoutParams
        params.width =mScreenWidth
        fl_banner.layoutParams=params
        FeedAdLoader.loadFeedIntoContainer(context,fl_banner, DensityUtils.px2dp(mScreenWidth), 0f,SkinFeedAdListener(fl_banner))

    }
     /**
      * Toggles the banner container: visible once a feed ad loads, gone on error.
      */
     class SkinFeedAdListener(private val layout: LinearLayout): FeedAdCallback {
        override fun onAdLoaded(ad: TTFeedAd?) {
           layout.visibility= View.VISIBLE
        }
        override fun onError() {
            layout.visibility= View.GONE
        }
    }
    /**
     * Implementers must provide both methods; complete is called after a button tap, before the
     * dialog is cancelled.
     */
    interface SkinDialogListener{
        fun complete()
        fun showNativeExpress(fl_layout: FrameLayout,fl_container: FrameLayout,fl_layout_csj: FrameLayout,fl_container_csj: FrameLayout)

    }
}
