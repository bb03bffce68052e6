/*
 * Shows a non-cancelable dialog that offers a reward for watching a rewarded video, with an
 * optional feed ad strip. showBannerDialog builds the dialog into the shared dialog field. Tapping
 * the acquire area calls showRewardVideo, which shows a loading dialog and loads the video. When
 * the ecpm is reported, it dismisses the shared dialog and either passes the ecpm to the listener
 * or shows a failure toast. The close button calls the listener's close.
 */
package app.mine.dialog

import ad.csj.FeedAdLoader
import ad.csj.RewardVideoManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import ads.reward.AdAppConfig
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

object BannerRewardDialog {

    /**
     * Holds the most recently built dialog. Each showBannerDialog call replaces it, and
     * showRewardVideo dismisses whatever it holds at that moment.
     */
    var dialog: AlertDialog? = null

    private fun loadBannerAd(context:Context,fl_banner: LinearLayout){
        // The strip spans the screen width minus 30 dp. On a 1080 px screen at density 3 that is
        // 1080 - 90 = 990 px, which reaches the loader as 330 dp.
        val screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = screenWidth
        fl_banner.layoutParams = layoutParams
        FeedAdLoader.loadFeedIntoContainer(context,fl_banner,
            DensityUtils.px2dp(screenWidth),0f,object:FeedAdLoader.FeedAdCallback{
                override fun onAdLoaded(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

            })
    }

    fun showRewardVideo(context: Context, listener: BannerDialogListener){
        LoadingDialog.show(context)
        // Set by onRewarded and read in onEcpmReported. If the ecpm arrives before a positive
        // onRewarded, no reward is granted and the toast is shown instead.
        var hasReward = false

        RewardVideoManager.loadRewardVideo(
            (context),
            AdAppConfig.rewardMediaId,
            object : RewardVideoManager.RewardVideoListener {
                override fun onRewarded(isReward: Boolean) {
                    hasReward = isReward
                }
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }
                override fun onVideoComplete() {}
                override fun onAdVideoBarClick() {}
                override fun onAdSkip() {}
                override fun onEcpmReported(ecpm: String) {
                    LoadingDialog.cancel()
                    dialog?.dismiss()
                    if (hasReward) {
                        listener.onReward(ecpm)
                    } else {
                        ToastUtil.showToast("领奖失败，请播放完广告~")
                    }
                }
                // On a load error only the loading dialog is closed. The offer dialog stays open,
                // so the acquire area can be tapped again or the dialog closed.
                override fun onError() {
                    LoadingDialog.cancel()
                }
            })
    }

    fun showBannerDialog(context: Context,show_ad:Boolean, listener: BannerDialogListener) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_skin_spz1, null)

        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val fl_banner = view.findViewById<LinearLayout>(R.id.fl_banner)

        // The ad is loaded only when show_ad is true; otherwise the strip keeps the visibility the
        // layout gives it.
        if(show_ad){
            loadBannerAd(context,fl_banner)
        }
        iv_close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dialog?.dismiss()
                listener.close()
            }
        })
        fl_acquire.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showRewardVideo(context,listener)
            }
        })
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        val window: Window? = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    interface BannerDialogListener {
        fun close()
        fun onReward(ecpm:String)
    }
}
