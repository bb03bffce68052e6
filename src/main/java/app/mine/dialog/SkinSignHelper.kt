/*
 * Runs a skin sign-in flow gated by a count of watched reward videos stored in SPUtils. The dialog
 * reads that count. Below 3, only the "go complete" entry is clickable, and it plays a reward ad
 * whose close callback adds one to the count when the reward callback fired first. At 3 or more,
 * the claim button is clickable. It starts a two-step request chain: fetch a token, derive an ID
 * from it with two SHA-256 passes, then send a sign request whose coin_status selects a toast, an
 * account dialog with native ads, or both plus an EventBus message. Both requests sign their JSON
 * body with MD5 of the body followed by its length.
 */
package app.mine.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import ad.banner.RewardAdController2
import app.rx.ViewModelErrorObserver
import com.app.base.common.event.EventMessage
import app.navigation.ActivityStackManager
import net.fendalix.ReportApi
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object SkinSignHelper {

    fun showSignDialog(context: Context) {
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_skin_sign, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_current_num = view.findViewById<TextView>(R.id.tv_current_num)
        val tv_sum = view.findViewById<TextView>(R.id.tv_sum)
        val tv_complete = view.findViewById<TextView>(R.id.tv_complete)
        val tv_btn = view.findViewById<TextView>(R.id.tv_btn)

        iv_close.setOnClickListener {
            dialog.cancel()
        }

        // The dialog is dismissed as soon as the ad flow starts, so it never shows the updated
        // count. The user must reopen it to see the new number and the enabled claim button.
        tv_complete.setOnClickListener {
            showRewardVideoAd(context)
            dialog.dismiss()
        }

        // Nothing is shown between this dismiss and the sign response, because requestToken opens
        // no dialog of its own.
        tv_btn.setOnClickListener {
            dialog.dismiss()
            requestToken(context)
        }

        // The stored value is cast to Int, so the key must hold an Int; a missing key reads as the
        // default 0.
        tv_current_num.text = "${(SPUtils.getInstance().get("skin_sign2_video_count", 0) as Int)}"

        // Example: with a stored count of 2, the else branch leaves the claim button unclickable
        // with white text. One more credited ad close raises the count to 3, and the next time the
        // dialog opens this branch enables the claim button.
        if ((SPUtils.getInstance().get("skin_sign2_video_count", 0) as Int) >= 3) {
            tv_complete.text = "已完成"
            tv_complete.isClickable = false
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_no_14dp)

            tv_btn.isClickable = true
            tv_btn.setTextColor(Color.parseColor("#BF670D"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_can_25dp)
        } else {
            tv_complete.text = "去完成"
            tv_complete.isClickable = true
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_can_14dp)

            tv_btn.isClickable = false
            tv_btn.setTextColor(Color.parseColor("#ffffff"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_no_25dp)
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        dialog.window?.setLayout(-1, -2)
        dialog.show()
    }

    private fun requestToken(context: Context) {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature is MD5 over the JSON string with its length appended as decimal text. A
        // 42-character body, for example, is hashed as the body followed by "42".
        val sig = MD5Coder.encode(params + params.length)
        val netService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        netService.getToken(sig, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(dto: RespDTO<SkinTokenData>) {
                    // The token's SHA-256 hex digest is cut to characters 10 until 40, which is 30
                    // characters. That string is hashed again, and characters 10 until 50 (40
                    // characters) become zbId. A hex digest is 64 characters long, so both cuts
                    // stay in range.
                    val bh = MD5Coder.getSHA256StrJava(dto.data.busData.token).substring(10, 40)
                    val zbId = MD5Coder.getSHA256StrJava(bh).substring(10, 50)

                    // The second request sends "2" and zbId in a ZbIdReq and is signed the same
                    // way as the token request.
                    val params = RetrofitManager.getInstance().getParams(
                        ZbIdReq(
                            "2", zbId
                        )
                    )
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    val sig = MD5Coder.encode(params + params.length)
                    val netService =
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    netService.skinSignGet(sig, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                            override fun onNext(dto: RespDTO<SkinSignData>) {
                                // -3 shows the sold-out toast and posts event 3009. -2 and 0 both
                                // open AccountDialog3_2 with the coin value, and event 3009 is
                                // posted only from its complete callback. -1 shows a toast and
                                // posts the same event. Any other status matches no branch, so
                                // nothing happens.
                                when (dto.data.busData.coin_status) {
                                    -3 -> {
                                        //已经抢完了
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault()
                                            .post(EventMessage<Any>(3009))
                                    }
                                    -2, 0 -> {
                                        // The dialog hands its four containers back through this
                                        // listener, and loadNativeExpress fills them.
                                        AccountDialog3_2.show(
                                            context,
                                            1,
                                            dto.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                //原生
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    loadNativeExpress(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    EventBus.getDefault()
                                                        .post(EventMessage<Any>(3009))
                                                }
                                            })
                                    }
                                    -1 -> {
                                        //未配置
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault()
                                            .post(EventMessage<Any>(3009))
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * isAdDone is a local captured by the listener below. Only onAdDone sets it, and each
     * network's closed callback reads it, so a video counts only if the reward callback fired
     * before the close.
     */
    private fun showRewardVideoAd(context: Context) {
        var isAdDone = false
        LoadingDialog.show(context)
        // The context must be an Activity, or this cast throws before any ad is requested.
        val mAdController = RewardAdController2(context as Activity)
        mAdController.setAdIdListener(object : RewardAdController2.AdIdListener {
            override fun onAdSelected(ad_id: String?) {
                ReportApi.reportAdRequest(ad_id!!, 1)
            }
        })
        mAdController.setFullScreenListener(object : RewardAdController2.AdFullScreenListener {
            override fun onAdDone() {
                isAdDone = true

            }

            // On failure only the loading dialog is closed. The count stays the same and no toast
            // is shown.
            override fun onAdFailed8() { //请求广告请求失败
                LoadingDialog.cancel()

            }

            override fun onCsjShown() { //穿山甲请求成功
                LoadingDialog.cancel()

            }

            // Each closed callback first reports completion with its own network type string, then
            // adds one to the stored count or shows the claim-failed toast.
            override fun onCsjClosed() { // csj app type 1
                ReportApi.reportAdComplete("1", 1)
                if (isAdDone) {
                    // Read, add one, write back; for example, a stored 1 becomes 2. There is no
                    // cap, so counts above 3 still pass the >= 3 check.
                    var video_count = SPUtils.getInstance().get("skin_sign2_video_count", 0) as Int
                    video_count += 1
                    SPUtils.getInstance().put("skin_sign2_video_count", video_count)
                } else {
                    ToastUtil.showToast(
                        "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )}领奖失败，请重新领取"
                    )

                }

            }

            override fun onSigmobShown() { //sigmob app type 3
                LoadingDialog.cancel()

            }

            // Uses the same credit rule as onCsjClosed and reports type "3".
            override fun onSigmobClosed() { //sigmob app type 3
                ReportApi.reportAdComplete("3", 1)
                if (isAdDone) {
                    var video_count = SPUtils.getInstance().get("skin_sign2_video_count", 0) as Int
                    video_count += 1
                    SPUtils.getInstance().put("skin_sign2_video_count", video_count)
                } else {
                    ToastUtil.showToast(
                        "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )}领奖失败，请重新领取"
                    )

                }

            }

            override fun onGdtShown() { //广点通
                LoadingDialog.cancel()

            }

            // Uses the same credit rule as onCsjClosed and reports type "2".
            override fun onGdtClosed() { // gdt app type 2
                ReportApi.reportAdComplete("2", 1)
                if (isAdDone) {
                    var video_count = SPUtils.getInstance().get("skin_sign2_video_count", 0) as Int
                    video_count += 1
                    SPUtils.getInstance().put("skin_sign2_video_count", video_count)
                } else {
                    ToastUtil.showToast(
                        "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )}领奖失败，请重新领取"
                    )

                }

            }

            override fun onRsShown() {
                LoadingDialog.cancel()

            }

            // Uses the same credit rule as onCsjClosed and reports type "4".
            override fun onRsClosed() { // rs app type 4
                ReportApi.reportAdComplete("4", 1)
                if (isAdDone) {
                    var video_count = SPUtils.getInstance().get("skin_sign2_video_count", 0) as Int
                    video_count += 1
                    SPUtils.getInstance().put("skin_sign2_video_count", video_count)
                } else {
                    ToastUtil.showToast(
                        "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )}领奖失败，请重新领取"
                    )

                }

            }
        })
        // The sequence starts only after every listener is attached, so no callback can fire
        // before its handler exists.
        mAdController.runInterstitialAdSequence()
    }


    /**
     * The manager is built on the top activity from ActivityStackManager, not on a passed context.
     * Its listeners are all empty, so loading events cause no extra UI changes here.
     */
    private fun loadNativeExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val mAdController = DialogNativeExpressManager(
            ActivityStackManager.getInstance().getTopActivity()
        )
        mAdController.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
            override fun onAdIdSelected(ad_id: String?) {
            }
        })
        mAdController.setStateListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onGdtLoaded() {

            }

            override fun onAdFailed() {

            }

            override fun onCsjLoaded(ad: TTNativeExpressAd?) {

            }
        })
        // The manager receives all four containers and decides which pair it fills.
        mAdController.showExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

}
