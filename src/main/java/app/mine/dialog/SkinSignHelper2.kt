/*
 * Runs a sign-in flow in which the user watches ads first and claims afterwards. showSignDialog
 * reads a video count saved in SPUtils under one key, which the ad callbacks also update. Below 3,
 * only the ad button is clickable, and each ad that closes after onAdDone adds one to the count.
 * At 3 or more, only the claim button is clickable. Claiming fetches a server token, derives a key
 * from it and requests the sign-in result, and that result's coin_status picks between a coin
 * award, a toast with an EventBus message, or nothing.
 */
package app.mine.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import com.zaltavia.view.dialog.LoadingDialog
import com.app.base.common.event.EventMessage
import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import ad.banner.RewardAdController2
import org.greenrobot.eventbus.EventBus
import net.fendalix.ReportApi
import okhttp3.MediaType
import okhttp3.RequestBody

object SkinSignHelper2 {

    /**
     * Two requests run in a chain: the token fetch comes first, and its onNext builds and sends
     * the sign-in request, so the second request is never made unless the first delivers data.
     * Each body comes from getParams and is paired with an id that is the MD5 of the body string
     * with its length appended. For example, a 20-character body string is hashed as that string
     * followed by "20".
     */
    private fun requestToken(context: Context) {
        val bodyString = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bodyString)
        val rid = MD5Coder.encode(bodyString + bodyString.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(rid, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(data: RespDTO<SkinTokenData>) {
                    // The request key is derived from the server token by two rounds of SHA-256
                    var token: String = MD5Coder.getSHA256StrJava(data.data.busData.token)
                    // substring(10, 40) keeps the 30 characters from index 10 and throws if the
                    // hash string is shorter than 40. The later cut keeps 40 characters from index
                    // 10 and needs at least 50.
                    token = token.substring(10, 40)
                    token = MD5Coder.getSHA256StrJava(token)
                    token = token.substring(10, 50)
                    val body1 = ZbIdReq("3", token)
                    val bodyString1 = RetrofitManager.getInstance().getParams(body1)
                    val body2 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bodyString1)
                    val rid2 = MD5Coder.encode(bodyString1 + bodyString1.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignGet(rid2, body2)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                            override fun onNext(data1: RespDTO<SkinSignData>) {
                                // Statuses 0 and -2 open the coin award. Statuses -3 and -1 show a
                                // toast and post event 3009. Any other status does nothing.
                                when(data1.data.busData.coin_status){
                                    /** 可领取*/
                                    0, -2 -> {
                                        CoinAwardDialog.showCoinAward(context, data1.data.busData.coin)
                                    }
                                    /** 不能领取*/
                                    -3 -> {
                                        // The toast says today's allowance is used up and asks the
                                        // user to come back tomorrow.
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        // Both -3 and -1 post the same event 3009, so a subscriber
                                        // cannot tell the two statuses apart from the event alone.
                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                    }
                                    /** 未配置*/
                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                    }
                                }
                            }
                        })
                }
            })
    }

    private fun showRewardAd(context: Context) {
        // onAdDone sets this flag, and whichever network's closed callback fires reads it. A close
        // with no onAdDone before it shows the failure toast and leaves the stored count
        // unchanged.
        var reward = false
        // The loading dialog is cancelled when any network reports its ad shown or when loading
        // fails.
        LoadingDialog.show(context)
        // The cast needs an Activity, so any other Context throws ClassCastException here.
        val mManager = RewardAdController2(context as Activity)
        mManager.setAdIdListener(object : RewardAdController2.AdIdListener {
            override fun onAdSelected(ad_id: String?) {
                // The !! throws if the controller passes a null id.
                ReportApi.reportAdRequest(ad_id!!, 1)
            }
        })
        mManager.setFullScreenListener(object : RewardAdController2.AdFullScreenListener {
            override fun onAdDone() {
                reward = true
            }

            override fun onAdFailed8() {
                LoadingDialog.cancel()
            }

            override fun onGdtClosed() {
                // Each closed callback runs the same logic and differs only in the code passed to
                // reportAdComplete: "2" here, then "1", "3" and "4" below. Completion is reported
                // before the reward flag is checked.
                ReportApi.reportAdComplete("2", 1)
                if (reward) {
                    // The count is read, incremented and written back. For example, a stored 2
                    // becomes 3, and the next time showSignDialog opens, the claim button is
                    // clickable.
                    val count = SPUtils.getInstance().get("skin_sign3_video_count", 0).toInt()
                    SPUtils.getInstance().put("skin_sign3_video_count", count + 1)
                } else {
                    ToastUtil.showToast(ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "领奖失败，请重新领取")
                }
            }

            override fun onGdtShown() {
                LoadingDialog.cancel()
            }

            override fun onCsjClosed() {
                ReportApi.reportAdComplete("1", 1)
                if (reward) {
                    val count = SPUtils.getInstance().get("skin_sign3_video_count", 0).toInt()
                    SPUtils.getInstance().put("skin_sign3_video_count", count + 1)
                } else {
                    ToastUtil.showToast(ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "领奖失败，请重新领取")
                }
            }

            override fun onCsjShown() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClosed() {
                ReportApi.reportAdComplete("3", 1)
                if (reward) {
                    val count = SPUtils.getInstance().get("skin_sign3_video_count", 0).toInt()
                    SPUtils.getInstance().put("skin_sign3_video_count", count + 1)
                } else {
                    ToastUtil.showToast(ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "领奖失败，请重新领取")
                }
            }

            override fun onSigmobShown() {
                LoadingDialog.cancel()
            }

            override fun onRsClosed() {
                ReportApi.reportAdComplete("4", 1)
                if (reward) {
                    val count = SPUtils.getInstance().get("skin_sign3_video_count", 0).toInt()
                    SPUtils.getInstance().put("skin_sign3_video_count", count + 1)
                } else {
                    ToastUtil.showToast(ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "领奖失败，请重新领取")
                }
            }

            override fun onRsShown() {
                LoadingDialog.cancel()
            }
        })
        // All listeners are attached before the sequence starts, so every callback it fires
        // reaches them.
        mManager.runInterstitialAdSequence()
    }

    private fun showNativeAd(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        val activity = ActivityStackManager.getInstance().getTopActivity()
        val mManager = DialogNativeExpressManager(activity)
        mManager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
            override fun onAdIdSelected(adId: String?) {

            }
        })
        mManager.setStateListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onGdtLoaded() {

            }

            override fun onCsjLoaded(expressAd: TTNativeExpressAd?) {

            }

            override fun onAdFailed() {

            }
        })
        mManager.showExpressAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    fun showSignDialog(context: Context) {
        val mAlertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_skin_sign, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvCurrentNum: TextView = view.findViewById(R.id.tv_current_num)
        val tvSum: TextView = view.findViewById(R.id.tv_sum)
        val tvComplete: TextView = view.findViewById(R.id.tv_complete)
        val tvBtn: TextView = view.findViewById(R.id.tv_btn)
        ivClose.setOnClickListener(SignCloseListener(mAlertDialog))
        tvComplete.setOnClickListener(SignClaimListener(context, mAlertDialog))
        tvBtn.setOnClickListener(SignRetryListener(mAlertDialog, context))

        // The stored count is shown as it is, and reads 0 when the key has never been written.
        tvCurrentNum.text = SPUtils.getInstance().get("skin_sign3_video_count", 0).toString()
        // At 3 or more finished ads, the ad button is turned off and the claim button on, and
        // below 3 it is the reverse. The listeners above are attached first because
        // setOnClickListener makes a view clickable, and these isClickable assignments then
        // override that.
        if (SPUtils.getInstance().get("skin_sign3_video_count", 0).toInt() >= 3){
            tvComplete.isClickable = false
            tvComplete.setBackgroundResource(R.drawable.shape_skin_sign_bg_no_14dp)
            tvBtn.isClickable = true
            tvBtn.setTextColor(Color.parseColor("#BF670D"))
            tvBtn.setBackgroundResource(R.drawable.shape_skin_sign_btn_can_25dp)
        }else{
            tvComplete.isClickable = true
            tvComplete.setBackgroundResource(R.drawable.shape_skin_sign_bg_can_14dp)
            tvBtn.isClickable = false
            tvBtn.setTextColor(Color.parseColor("#ffffff"))
            tvBtn.setBackgroundResource(R.drawable.shape_skin_sign_btn_no_25dp)
        }

        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.setView(view)
        mAlertDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mAlertDialog.show()
    }

    class SignCloseListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.cancel()
        }
    }

    /**
     * The ad starts before the dialog closes. The count text is not refreshed here and is read
     * again only when showSignDialog runs.
     */
    class SignClaimListener(private val context: Context, private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            SkinSignHelper2.showRewardAd(context)
            dialog.dismiss()
        }
    }

    class SignRetryListener(private val dialog: AlertDialog, private val context: Context) :
        View.OnClickListener {
        /**
         * The dialog closes before requestToken starts. The outcome appears later as a coin award
         * or a toast, separate from this dialog.
         */
        override fun onClick(v: View) {
            dialog.dismiss()
            SkinSignHelper2.requestToken(context)
        }
    }
}
