/*
 * Shows a reward dialog with the awarded amount, a feed ad strip and a coin sound. showAnswerAward
 * inflates the layout and fills in the amount. It then asks loadBannerAd to fill the ad strip,
 * plays the raw sound and shows the dialog at full width. The close button appears 3 seconds
 * later, and closing can lead on to the rank dialog.
 */
package app.mine.dialog

import ad.csj.FeedAdLoader
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils

object AnswerAwardBannerDialog {

    fun showAnswerAward(context: Context,data:AnswerAwardData){
        val dialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_only_money, null)

        val tv_amount: TextView = view.findViewById(R.id.tv_amount)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val fl_banner:LinearLayout = view.findViewById(R.id.fl_banner)

        tv_amount.text = data.amount
        //加载广告
        loadBannerAd(context,fl_banner)
        // Reveals the close button 3000 ms after the dialog is built. The dialog can still be
        // cancelled earlier by an outside touch or back, since both are enabled below.
        postDelayed(3000){
            iv_close.visibility = View.VISIBLE
        }
        iv_close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                // The rank dialog opens only when the award carries an upgrade, and only after
                // this dialog has been dismissed.
                if(data.upgrade){
                    AnswerRankDialog.showRank(context, data.new_grade)
                }
            }
        })

        val mMediaPlayer = MediaPlayer()
        val afd = context.getResources().openRawResourceFd(com.zaltavia.view.R.raw.earn_coins)
        mMediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        afd.close()
        mMediaPlayer.setOnCompletionListener { it.release() }
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.prepare()
            mMediaPlayer.start()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    fun loadBannerAd(context:Context,fl_banner:LinearLayout){
        val resources = context.resources
        val mScreenWidth = resources.displayMetrics.widthPixels
        // The strip is fixed at 275 dp in pixels, and the loader gets that width back in dp. At
        // density 3 the strip is 825 px wide and the loader receives 275.
        val s = DensityUtils.dp2px(275f)

        val layoutParams = fl_banner.layoutParams
        layoutParams.width = s
        fl_banner.layoutParams = layoutParams
        FeedAdLoader.loadFeedIntoContainer(context,fl_banner,
            DensityUtils.px2dp(s),0f,object:FeedAdLoader.FeedAdCallback{
                // The strip is shown when an ad arrives and set to GONE on error, so a failed load
                // leaves no empty space.
                override fun onAdLoaded(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

            })

    }

}
