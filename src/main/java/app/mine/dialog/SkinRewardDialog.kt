/*
 * Shows a non-cancelable skin offer dialog that grants a reward after a rewarded video, with an
 * optional native express ad. showSkinDialog builds the dialog into the shared dialog field. When
 * show_ad is set, it hands four ad containers to loadNativeExpress. The acquire area starts
 * showRewardVideo, which dismisses the shared dialog once the ecpm is reported. A reported video
 * then reaches the listener through onReward or close, while a load error only shows a toast and
 * leaves the dialog open.
 */
package app.mine.dialog

import ad.csj.RewardVideoManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.navigation.ActivityStackManager
import ads.reward.AdAppConfig
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

object SkinRewardDialog {

    /**
     * Holds the last dialog built by showSkinDialog. showRewardVideo dismisses whatever it holds,
     * so a newer call changes which dialog gets dismissed.
     */
    var dialog: AlertDialog? = null

    private fun loadNativeExpress(fl_layout:FrameLayout,fl_container:FrameLayout,fl_layout_csj:FrameLayout,fl_container_csj:FrameLayout){
        // The ad manager is created for the activity on top of ActivityStackManager's stack, not
        // for the context passed to the dialog.
        val activity = ActivityStackManager.getInstance().topActivity
        val mManager = DialogNativeExpressManager(activity)
        mManager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener{
            override fun onAdIdSelected(ad_id: String?) {

            }

        })
        mManager.setStateListener(object : DialogNativeExpressManager.ExpressAdListener{
            override fun onGdtLoaded() {

            }

            override fun onAdFailed() {

            }

            override fun onCsjLoaded(ad: TTNativeExpressAd?) {

            }
        })
        // The four containers come from the dialog layout and are passed in the order layout,
        // container, then the two csj ones.
        mManager.showExpressAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
    }

    fun showRewardVideo(context: Context, listener: SkinDialogListener){
        LoadingDialog.show(context)
        // Written by onRewarded and checked when the ecpm is reported. Without a positive
        // onRewarded before that point, the flow ends in close plus a failure toast instead of
        // onReward.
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
                        listener.close()
                        ToastUtil.showToast("领奖失败，请播放完广告~")
                    }
                }
                // Unlike the ecpm path, an error leaves the offer dialog open and does not call
                // the listener. It only closes the loading dialog and shows a toast.
                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("播放失败，请稍后再试~")
                }
            })
    }

    fun showSkinDialog(context: Context,show_ad:Boolean, listener: SkinDialogListener) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_skin_spz, null)

        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val fl_layout = view.findViewById<FrameLayout>(R.id.fl_layout)
        val fl_container = view.findViewById<FrameLayout>(R.id.fl_container)
        val fl_layout_csj = view.findViewById<FrameLayout>(R.id.fl_layout_csj)
        val fl_container_csj = view.findViewById<FrameLayout>(R.id.fl_container_csj)

        if(show_ad){
            loadNativeExpress(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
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

        // Outside touches and back are disabled, so the dialog ends only through the close button
        // or the reward flow.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        val window: Window? = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    interface SkinDialogListener {
        fun close()
        fun onReward(ecpm:String)
    }
}
