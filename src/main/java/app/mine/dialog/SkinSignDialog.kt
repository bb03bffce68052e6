/*
 * Runs a skin check-in flow. A dialog shows how many reward videos the user has watched, counted
 * in shared preferences under skin_sign1_video_count, and unlocks a claim button once that count
 * reaches 3. Watching a video goes through RewardAdController2, whose close callbacks raise the
 * count only after the ad has reported completion. Claiming first fetches a token, hashes it twice
 * into a request id, and then calls the sign endpoint. Depending on coin_status, the result shows
 * AccountDialog3_2 or a toast and posts event 3009. Every flow starts from showSignDialog, and the
 * private listeners carry the dialog and context from one step to the next.
 */
package app.mine.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.base.common.event.EventMessage
import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import ad.banner.RewardAdController2
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import net.fendalix.ReportApi
import okhttp3.MediaType
import okhttp3.RequestBody

object SkinSignDialog {

    //皮肤签到 第一步 拿token
    private fun requestToken(context: Context) {
        // The body is the JSON string from getParams with no payload. The sign is the MD5 of that
        // string with its own length appended; for example, a 40-character params string is hashed
        // with "40" added to its end.
        val mParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams)
        val sign = MD5Coder.encode(mParams + mParams.length)

        // Step two, the sign request, starts only from SkinTokenSubscriber.onNext, once this call
        // delivers a token.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinTokenSubscriber(context))
    }


    private fun playRewardVideo(context: Context) {
        // A new listener is made for each playback, so the rewarded flag from one video never
        // carries over to the next.
        val videoRewardListener = VideoRewardListener()
        LoadingDialog.show(context)
        // The cast requires the context to be an Activity. Any other Context throws
        // ClassCastException here.
        val rewardAdController = RewardAdController2(context as Activity)


        videoRewardListener.rewarded = false // 默认未奖励
        rewardAdController.setAdIdListener(AdShowCallback())
        rewardAdController.setFullScreenListener(videoRewardListener)
        // The loading dialog shown above is closed by any of VideoRewardListener's shown callbacks
        // or by onAdFailed8.
        rewardAdController.runInterstitialAdSequence()
    }

    private fun showNativeAd(
        fl_layout: FrameLayout?,
        fl_container: FrameLayout?,
        fl_layout_csj: FrameLayout?,
        fl_container_csj: FrameLayout?
    ) {
        // The ad is attached to the top activity from ActivityStackManager, not to the context
        // that opened the sign dialog. All four frames must be non-null, or the !! checks throw.
        val activity = ActivityStackManager.getInstance().getTopActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setAdIdListener(NativeAdClickListener())
        dialogNativeExpressManager.setStateListener(NativeExpressListener())
        dialogNativeExpressManager.showExpressAd(fl_layout!!, fl_container!!, fl_layout_csj!!, fl_container_csj!!)
    }
    /**
     *皮肤签到
     */
    fun showSignDialog(context: Context) {
        // The stored count is read once while the dialog is built, so the buttons reflect the
        // count at the moment it opens. The dialog closes before a video plays, so a new count
        // appears only the next time this is called.
        var builder: AlertDialog.Builder? =
            AlertDialog.Builder(
                context,
                R.style.AccountDialogStyle
            )
        var dialog: AlertDialog = builder!!.create()
        val rootView =
            LayoutInflater.from(context)
                .inflate(R.layout.dialog_skin_sign, null)

        val iv_close = rootView.findViewById<ImageView>(R.id.iv_close)
        val tv_title = rootView.findViewById<TextView>(R.id.tv_title)
        val tv_current_num = rootView.findViewById<TextView>(R.id.tv_current_num)
        val tv_sum = rootView.findViewById<TextView>(R.id.tv_sum)
        val tv_complete = rootView.findViewById<TextView>(R.id.tv_complete)
        val tv_btn = rootView.findViewById<TextView>(R.id.tv_btn)

        // Each listener keeps the dialog so it can close it. The video and token listeners also
        // keep the context for the ad or request that follows.
        iv_close.setOnClickListener(SkinSignCloseClickListener(dialog))
        tv_complete.setOnClickListener(SkinSignVideoClickListener(context,dialog))
        tv_btn.setOnClickListener(SkinSignTokenClickListener(dialog,context))

        //1.获取次数
        val currentNum = SPUtils.getInstance().get("skin_sign1_video_count", 0) as Int// 当前看视频次数
        tv_current_num.text = currentNum.toString()
        // The clickable flags are set after setOnClickListener because attaching a listener makes
        // a view clickable; reversing the order would re-enable the locked button. A stored count
        // of 2 keeps the video button on and the claim button off, while 3 or more swaps them.
        if ((SPUtils.getInstance().get("skin_sign1_video_count", 0) as Int) >= 3) {
            tv_complete.isClickable = false
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_no_14dp)
            tv_btn.isClickable = true
            tv_btn.setTextColor(Color.parseColor("#BF670D"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_can_25dp)
        } else {
            tv_complete.isClickable = true
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_can_14dp)
            tv_btn.isClickable = false
            tv_btn.setTextColor(Color.parseColor("#ffffff"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_no_25dp)
        }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setView(rootView)
        if (dialog!!.getWindow() != null)
            dialog!!.getWindow()!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        dialog!!.show()
    }

    /**
     * Tracks whether the current ad finished; onAdDone sets rewarded. Each of the four close
     * callbacks reports completion with its own id string ("1" to "4"). It then either adds one to
     * the stored count or shows a failure toast.
     */
    private class VideoRewardListener : RewardAdController2.AdFullScreenListener {
        var rewarded = false

        /**
         * Every shown callback hides the loading dialog opened in playRewardVideo.
         */
        override fun onGdtShown() {
            LoadingDialog.cancel()
        }

        override fun onRsShown() {
            LoadingDialog.cancel()
        }

        override fun onCsjShown() {
            LoadingDialog.cancel()
        }

        override fun onSigmobShown() {
            LoadingDialog.cancel()
        }

        override fun onAdFailed8() {
            LoadingDialog.cancel()
        }

        override fun onGdtClosed() {
            ReportApi.reportAdComplete("2", 1)
            // Reads, increments and writes the stored count. With 2 stored, a rewarded close
            // writes 3, which unlocks the claim button the next time the dialog opens.
            if (rewarded) {
                val currentNum = SPUtils.getInstance().get("skin_sign1_video_count", 0) as Int
                SPUtils.getInstance().put("skin_sign1_video_count", currentNum + 1)
            } else {
                ToastUtil.showToast("${replaceText("rw_r")}${replaceText("rw_w")}领奖失败，请重新领取")
            }
        }

        override fun onRsClosed() {
            ReportApi.reportAdComplete("4", 1)
            if (rewarded) {
                val currentNum = SPUtils.getInstance().get("skin_sign1_video_count", 0) as Int
                SPUtils.getInstance().put("skin_sign1_video_count", currentNum + 1)
            } else {
                ToastUtil.showToast("${replaceText("rw_r")}${replaceText("rw_w")}领奖失败，请重新领取")
            }
        }

        override fun onCsjClosed() {
            ReportApi.reportAdComplete("1", 1)
            if (rewarded) {
                val currentNum = SPUtils.getInstance().get("skin_sign1_video_count", 0) as Int
                SPUtils.getInstance().put("skin_sign1_video_count", currentNum + 1)
            } else {
                ToastUtil.showToast("${replaceText("rw_r")}${replaceText("rw_w")}领奖失败，请重新领取")
            }
        }

        override fun onSigmobClosed() {
            ReportApi.reportAdComplete("3", 1)
            if (rewarded) {
                val currentNum = SPUtils.getInstance().get("skin_sign1_video_count", 0) as Int
                SPUtils.getInstance().put("skin_sign1_video_count", currentNum + 1)
            } else {
                ToastUtil.showToast("${replaceText("rw_r")}${replaceText("rw_w")}领奖失败，请重新领取")
            }
        }

        /**
         * This must fire before a close callback for that close to count. If the ad closes first,
         * rewarded is still false and the user sees the failure toast.
         */
        override fun onAdDone() {
            rewarded = true
        }
    }

    private class AdShowCallback : RewardAdController2.AdIdListener {
        override fun onAdSelected(id: String?) {
            // Reports the chosen ad id as a request. The id is forced non-null.
            ReportApi.reportAdRequest(id!!, 1)
        }
    }


    /**
     * ================== 点击监听
     */
    private class AccountDialogListener : AccountDialog3_2.AccountDialog3_2Listener {

        /**
         * Posts event 3009, the same event the sign response posts for -3 and -1, so all three
         * outcomes reach the same subscribers.
         */
        override fun complete() {
            EventBus.getDefault().post(EventMessage<Any>(3009))
        }

        override fun showNativeExpress(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout
        ) {
            // Lets AccountDialog3_2 host a native ad in its own frames through showNativeAd.
            showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        }
    }


    private class SkinSignCloseClickListener(val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            dialog.cancel()
        }
    }

    private class SkinSignVideoClickListener(val context: Context, val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // The ad flow starts before this dialog closes, and it still needs the context to be
            // an Activity.
            playRewardVideo(context)
            dialog.dismiss()
        }
    }

    private class SkinSignTokenClickListener(val dialog: AlertDialog, val context: Context) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // Closes the dialog first, then starts the two-step token and sign requests.
            dialog.dismiss()
            requestToken(context)
        }
    }


    private class NativeAdClickListener : DialogNativeExpressManager.AdIdListener {
        override fun onAdIdSelected(adId: String?) {

        }
    }

    private class NativeExpressListener : DialogNativeExpressManager.ExpressAdListener {
        override fun onAdFailed() {

        }

        override fun onGdtLoaded() {

        }

        override fun onCsjLoaded(ad: TTNativeExpressAd?) {

        }
    }

    /**
     * ================== 网络请求
     */
    private class SkinTokenSubscriber(val context: Context) : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
        /**
         * Derives the request id from the server token. It takes the SHA-256 string of the token
         * and keeps characters 10 to 39 (30 characters). It then hashes that again and keeps
         * characters 10 to 49 (40 characters). Each hash string must be at least 40 and then 50
         * characters long, or substring throws.
         */
        override fun onNext(data: RespDTO<SkinTokenData>) {
            var newToken: String = data.data.busData.token
            newToken = MD5Coder.getSHA256StrJava(newToken)
            newToken = newToken.substring(10, 40)
            newToken = MD5Coder.getSHA256StrJava(newToken)
            newToken = newToken.substring(10, 50)

            val zidReq = ZbIdReq("1", newToken)

            val mParams = RetrofitManager.getInstance().getParams(zidReq)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams)
            // Signed the same way as the token request: the MD5 of the params string followed by
            // its length.
            val sign = MD5Coder.encode(mParams + mParams.length)

            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .skinSignGet(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                    override fun onNext(data: RespDTO<SkinSignData>) {
                        // Only -3, -1, 0 and -2 are handled. Any other coin_status shows nothing
                        // and posts no event.
                        when (data.data.busData.coin_status) {
                            -3 -> {
                                //今天抢完了
                                ToastUtil.showToast("今日已抢完，请明日再来")

                                EventBus.getDefault().post(EventMessage<Any>(3009))
                            }
                            0, -2 -> {
                                // Both 0 and -2 open AccountDialog3_2 with type 1 and the returned
                                // coin value. Its listener posts 3009 on complete and can load a
                                // native ad into the dialog's frames.
                                AccountDialog3_2.show(
                                    context,
                                    1,
                                    data.data.busData.coin,
                                    AccountDialogListener()
                                )
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                                EventBus.getDefault().post(EventMessage<Any>(3009))
                            }
                        }
                    }
                })
        }

    }
}
