/*
 * Runs a sign-in flow: the user watches reward videos until a stored counter,
 * "skin_sign4_video_count", reaches 3, then claims coins from the server. showSkinSignDialog reads
 * that counter to enable either the video button or the claim button. The video button leads to
 * loadRewardVideo, which adds one per finished video. The claim button leads to
 * fetchSkinSignToken, which chains a token request into skinSignGet. The coin_status returned
 * there selects either a toast or AccountDialog3_2, whose ad slots are filled by
 * loadNativeExpressAd.
 */
package app.mine.dialog

import ad.banner.RewardAdController2
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.navigation.ActivityStackManager as ActivityManager
import app.rx.ViewModelErrorObserver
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
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.app.base.common.event.EventMessage
import net.fendalix.ReportApi
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * 换肤签到Helper
 */
object SkinSignHelper3 {

    /**
     * Signs the body as the MD5 of the JSON followed by its length. For example, a 120-character
     * JSON is hashed as json + "120". The second request below uses the same scheme.
     */
    private fun fetchSkinSignToken(context: Context) {

        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)//创建RequestBody
        val sign = MD5Coder.encode(json + json.length)
        // The second request is made only from onNext. If the token call ends in an error, it
        // never starts.
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getToken(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(dto: RespDTO<SkinTokenData>) {
                    // Derives the token sent in ZbIdReq. It takes the SHA-256 of the server token,
                    // keeps characters 10 to 39 (30 characters), hashes again and keeps characters
                    // 10 to 49 (40 characters). The hash strings must be at least 40 and 50
                    // characters long, or substring throws.
                    var token = MD5Coder.getSHA256StrJava(dto.data.busData.token)
                    token = token.substring(10, 40)
                    token = MD5Coder.getSHA256StrJava(token)
                    token = token.substring(10, 50)

                    // Same body-and-sign scheme as above, but with ZbIdReq("4", token) in place of
                    // null params.
                    val json = RetrofitManager.getInstance().getParams(ZbIdReq("4",token))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)//创建RequestBody
                    val sign = MD5Coder.encode(json + json.length)
                    RetrofitManager.getInstance()
                        .getmRetrofit()
                        .create(CommonService::class.java)
                        .skinSignGet(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                            override fun onNext(dto: RespDTO<SkinSignData>) {
                                // Only -1, -2, -3 and 0 are handled. Any other coin_status shows
                                // nothing and posts no event.
                                when(dto.data.busData.coin_status){
                                    -1 -> {
                                        // -1 and -3 differ only in the toast text; both post
                                        // EventMessage 3009 immediately.
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                    }
                                    -2 -> {
                                        // Opens AccountDialog3_2 with 1 and the returned coin.
                                        // Event 3009 is posted only when that dialog reports
                                        // complete. Its four ad frames are handed to
                                        // loadNativeExpressAd.
                                        AccountDialog3_2.show(context,1,dto.data.busData.coin,object :
                                            AccountDialog3_2.AccountDialog3_2Listener{
                                            override fun complete() {
                                                EventBus.getDefault().post(EventMessage<Any>(3009))
                                            }

                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                            ) {
                                                loadNativeExpressAd(fl_layout, fl_container,fl_layout_csj,fl_container_csj)
                                            }
                                        })
                                    }
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                    }
                                    0 -> {
                                        // This branch is identical to the -2 branch, so the two
                                        // must be edited together.
                                        AccountDialog3_2.show(context,1,dto.data.busData.coin,object :
                                            AccountDialog3_2.AccountDialog3_2Listener{
                                            override fun complete() {
                                                EventBus.getDefault().post(EventMessage<Any>(3009))
                                            }

                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                            ) {
                                                loadNativeExpressAd(fl_layout, fl_container,fl_layout_csj,fl_container_csj)
                                            }
                                        })
                                    }
                                }
                            }
                        })

                }
            })
    }

        /**
         * 加载激励视频广告
         */
        private fun loadRewardVideo(context: Context?) {
            // Every close callback below captures this flag, and only onAdDone sets it. A video
            // closed before onAdDone counts as unfinished and leaves the counter unchanged.
            var isPlayFinish = false
            // The context must be non-null and an Activity, or the !! and the cast throw. The
            // loading dialog stays up until a shown or failure callback cancels it.
            LoadingDialog.show(context!!)
            val rewardAdController = RewardAdController2(context as Activity)
            rewardAdController.setAdIdListener(object : RewardAdController2.AdIdListener {
                override fun onAdSelected(adId: String?) {
                    //上报选中广告
                    ReportApi.reportAdRequest(adId!!, 1)
                }
            })
            // Each network follows one pattern. Its Shown callback cancels the loading dialog. Its
            // Closed callback reports completion under its own id ("1" Csj, "2" Gdt, "3" Sigmob,
            // "4" Rs), then either increments the counter or shows a retry toast.
            rewardAdController.setFullScreenListener(object : RewardAdController2.AdFullScreenListener {
                override fun onSigmobShown() {
                    LoadingDialog.cancel()
                }

                override fun onRsShown() {
                    LoadingDialog.cancel()
                }

                override fun onRsClosed() {
                    //上报广告完成数量
                    ReportApi.reportAdComplete("4", 1)
                    // Reads, increments and writes back the counter. For example, a stored 2
                    // becomes 3, which enables the claim button the next time showSkinSignDialog
                    // opens.
                    if (isPlayFinish) {
                        var skin_sign4_video_count = SPUtils.getInstance().get("skin_sign4_video_count", 0).toInt()
                        skin_sign4_video_count += 1
                        SPUtils.getInstance().put("skin_sign4_video_count", skin_sign4_video_count)
                    } else {
                        ToastUtil.showToast(ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "领奖失败，请重新领取")
                    }
                }

                // Only marks the video as finished. The counter changes later, in whichever Closed
                // callback runs.
                override fun onAdDone() {
                    isPlayFinish = true
                }

                // A failed ad only clears the loading dialog. No toast, report or counter change
                // follows.
                override fun onAdFailed8() {
                    LoadingDialog.cancel()
                }

                override fun onCsjShown() {
                    LoadingDialog.cancel()
                }

                override fun onCsjClosed() {
                    //上报广告完成数量
                    ReportApi.reportAdComplete("1", 1)
                    if (isPlayFinish) {
                        var skin_sign4_video_count = SPUtils.getInstance().get("skin_sign4_video_count", 0).toInt()
                        skin_sign4_video_count += 1
                        SPUtils.getInstance().put("skin_sign4_video_count", skin_sign4_video_count)
                    } else {
                        ToastUtil.showToast(ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "领奖失败，请重新领取")
                    }
                }

                override fun onGdtShown() {
                    LoadingDialog.cancel()
                }

                override fun onGdtClosed() {
                    //上报广告完成数量
                    ReportApi.reportAdComplete("2", 1)
                    if (isPlayFinish) {
                        var skin_sign4_video_count = SPUtils.getInstance().get("skin_sign4_video_count", 0).toInt()
                        skin_sign4_video_count += 1
                        SPUtils.getInstance().put("skin_sign4_video_count", skin_sign4_video_count)
                    } else {
                        ToastUtil.showToast(ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "领奖失败，请重新领取")
                    }
                }

                override fun onSigmobClosed() {
                    //上报广告完成数量
                    ReportApi.reportAdComplete("3", 1)
                    if (isPlayFinish) {
                        var skin_sign4_video_count = SPUtils.getInstance().get("skin_sign4_video_count", 0).toInt()
                        skin_sign4_video_count += 1
                        SPUtils.getInstance().put("skin_sign4_video_count", skin_sign4_video_count)
                    } else {
                        ToastUtil.showToast(ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "领奖失败，请重新领取")
                    }
                }
            })
            rewardAdController.runInterstitialAdSequence()
        }

        /**
         * 信息流
         */
        private fun loadNativeExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout,fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

            // Builds the manager from the top activity of the stack, not from a passed context. It
            // therefore uses whichever activity is in front when AccountDialog3_2 asks for ads.
            val activity = ActivityManager.getInstance().topActivity
            val dialogNativeExpressManager = DialogNativeExpressManager(activity)
            // The id, failure and load callbacks are empty, so showExpressAd below is the only
            // step here with an effect.
            dialogNativeExpressManager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
                override fun onAdIdSelected(adId: String?) {
                }
            })

            dialogNativeExpressManager.setStateListener(object : DialogNativeExpressManager.ExpressAdListener {
                override fun onAdFailed() {
                }

                override fun onCsjLoaded(mTTAd: TTNativeExpressAd?) {
                }

                override fun onGdtLoaded() {
                }
            })

            dialogNativeExpressManager.showExpressAd(fl_layout, fl_container,fl_layout_csj,fl_container_csj)
        }

    /**
     * The shown count and the enabled button come from the counter as it stands when the dialog
     * opens. They are not refreshed while it stays open.
     */
    fun showSkinSignDialog(context: Context) {

        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val alertDialog = builder.create()
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_skin_sign, null)

        val iv_close = layout.findViewById<ImageView>(R.id.iv_close)
        val tv_title = layout.findViewById<TextView>(R.id.tv_title)
        val tv_current_num = layout.findViewById<TextView>(R.id.tv_current_num)
        val tv_sum = layout.findViewById<TextView>(R.id.tv_sum)
        val tv_complete = layout.findViewById<TextView>(R.id.tv_complete)
        val tv_btn = layout.findViewById<TextView>(R.id.tv_btn)

        iv_close.setOnClickListener {
            alertDialog.cancel()
        }

        // The dialog closes as the video starts, so a raised count shows only on the next opening.
        tv_complete.setOnClickListener {
            loadRewardVideo(context)
            alertDialog.dismiss()
        }

        // Dismisses first, then starts the two-request claim. The outcome appears as a toast or
        // AccountDialog3_2, not in this dialog.
        tv_btn.setOnClickListener {
            alertDialog.dismiss()
            fetchSkinSignToken(context)
        }

        // Shows the stored count as is, with no cap, so 5 displays as 5.
        tv_current_num.setText(SPUtils.getInstance().get("skin_sign4_video_count", 0).toString())

        // At 3 or more, the video button is disabled and the claim button enabled; below 3 it is
        // the reverse. These setClickable calls must stay after the setOnClickListener calls
        // above, because setting a click listener makes a view clickable again.
        if (SPUtils.getInstance().get("skin_sign4_video_count", 0).toInt() >= 3) {
            tv_complete.setClickable(false)
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_no_14dp)
            tv_btn.setClickable(true)
            tv_btn.setTextColor(Color.parseColor("#BF670D"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_can_25dp)
        } else {
            tv_complete.setClickable(true)
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_can_14dp)
            tv_btn.setClickable(false)
            tv_btn.setTextColor(Color.parseColor("#ffffff"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_no_25dp)
        }

        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setView(layout)
        val window = alertDialog.window
        if (window != null) {
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        alertDialog.show()
    }

}
