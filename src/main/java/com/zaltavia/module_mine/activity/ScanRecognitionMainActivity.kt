/*
 * Shows a previously saved image in four rotations and then decides, from a server config, whether
 * the user goes straight to the recognition result or first sees an earn-coin dialog. The rotate
 * button cycles the four preloaded image views using `stepIndex`. The recognize button sends a
 * signed config request. Depending on `show_ad`, it either navigates to the result route or shows
 * a dialog whose cancel path may play a reward video. When that video closes with a reward
 * flagged, `requestAdAward` fetches a token, derives an award token from it, claims the award and
 * may show a coin dialog hosting a native express ad.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import app.navigation.ActivityStackManager as ActivityManager
import app.navigation.ActivityNavigator
import com.zaltavia.frame.common.mvvm.BaseActivity
import app.rx.ViewModelErrorObserver
import net.fendalix.ReportApi
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import ad.banner.RewardAdController2
import com.zaltavia.module_mine.R
import app.mine.dialog.ScanEarnCoinDialog
import com.zaltavia.utils.FileUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_scan_recognition.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/**
 * Registers this screen with the router so other screens can open it by this path instead of by
 * class.
 */
@Route(path = "/moduleMine/ScanRecognitionActivity", name = "识别主页面")
class ScanRecognitionMainActivity : BaseActivity() {


    /**
     * Forwarded unchanged as the object argument when navigating to the result route; `initView`
     * fills it before any click handler can read it.
     */
    var objParam: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_recognition
    }

    fun isLoginRequired(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return " "
    }

    override fun initView() {
        // Falls back to "0" when the launching intent carries no "obj" extra, so `objParam` is
        // never null.
        objParam = intent.getStringExtra("obj") ?: "0"
    }

    /**
     * The four bitmaps are shown by `iv_bg1` to `iv_bg4` in that order: original, then 90, 180 and
     * 270 degrees.
     */
    var originalBitmap: Bitmap? = null
    var rotated90Bitmap: Bitmap? = null
    var rotated180Bitmap: Bitmap? = null
    var rotated270Bitmap: Bitmap? = null
    override fun initData() {
        // Each rotated copy decodes the file again rather than rotating `originalBitmap`, so the
        // same file is decoded four times. If it cannot be decoded, `BitmapFactory.decodeFile`
        // returns null for `originalBitmap`.
        val beforeFile: File = FileUtil.getSaveFile(Utils.getAppContext())
        val beforePath: String = beforeFile.getAbsolutePath()
        originalBitmap = BitmapFactory.decodeFile(beforePath)
        rotated90Bitmap = BitmapUtils.rotateBitmapByDegree(BitmapFactory.decodeFile(beforePath), 90)
        rotated180Bitmap =
            BitmapUtils.rotateBitmapByDegree(BitmapFactory.decodeFile(beforePath), 180)
        rotated270Bitmap =
            BitmapUtils.rotateBitmapByDegree(BitmapFactory.decodeFile(beforePath), 270)


        Glide.with(this).load(originalBitmap).into(iv_bg1)
        Glide.with(this).load(rotated90Bitmap).into(iv_bg2)
        Glide.with(this).load(rotated180Bitmap).into(iv_bg3)
        Glide.with(this).load(rotated270Bitmap).into(iv_bg4)

        // Only the original is visible at start, which matches the initial `stepIndex` of 0.
        iv_bg1.visibility = View.VISIBLE
        iv_bg2.visibility = View.GONE
        iv_bg3.visibility = View.GONE
        iv_bg4.visibility = View.GONE
    }

    /**
     * When `stepIndex` is k, `iv_bg(k+1)` is the visible view. It cycles 0→1→2→3→0; three clicks
     * from the start show the 270° copy and the fourth returns to the original. A value outside
     * 0..3 matches no branch, and clicks would then change nothing.
     */
    var stepIndex = 0
    override fun initListener() {
        // Each branch hides three views and shows the next one, so exactly one rotation is visible
        // after any click.
        ll_rotate.setOnClickListener {
            when (stepIndex) {
                0 -> {
                    iv_bg1.visibility = View.GONE
                    iv_bg2.visibility = View.VISIBLE
                    iv_bg3.visibility = View.GONE
                    iv_bg4.visibility = View.GONE
                    stepIndex += 1
                }


                1 -> {
                    iv_bg1.visibility = View.GONE
                    iv_bg2.visibility = View.GONE
                    iv_bg3.visibility = View.VISIBLE
                    iv_bg4.visibility = View.GONE
                    stepIndex += 1
                }

                2 -> {
                    iv_bg1.visibility = View.GONE
                    iv_bg2.visibility = View.GONE
                    iv_bg3.visibility = View.GONE
                    iv_bg4.visibility = View.VISIBLE
                    stepIndex += 1
                }


                3 -> {
                    iv_bg1.visibility = View.VISIBLE
                    iv_bg2.visibility = View.GONE
                    iv_bg3.visibility = View.GONE
                    iv_bg4.visibility = View.GONE
                    stepIndex = 0
                }
            }
        }



        tv_recognition.setOnClickListener {
            // The body is built with no payload. The signature is the MD5 of the body text
            // followed by its length, so a 10-character body is signed as the body plus "10".
            var requestBody2: String =
                RetrofitManagerZjz.getInstance().getParams(null)


            var requestBody2Params2: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), requestBody2)
            var md5_2: String = MD5Coder.encode(requestBody2 + requestBody2.length)

            // Only `onNext` is overridden here; failures are left to `ViewModelErrorObserver`'s
            // own handling after the two transformers.
            RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
                .getScanConfig(md5_2, requestBody2Params2)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {
                    public override fun onNext(data: RespDTO<BusDataDTO<ZjzConfigData>>) {

                        val zjzConfigData: ZjzConfigData = data.data.busData
                        // Only `show_ad == 0` skips the dialog; any other value routes through
                        // `ScanEarnCoinDialog`.
                        if (zjzConfigData.show_ad == 0) {
                            ActivityNavigator.openRouteWithObject(
                                "/moduleMine/ScanRecognitionResultActivity",
                                objParam
                            )
                            // Finishing after navigation keeps this screen off the back stack, so
                            // back from the result does not return to the rotation view.
                            finish()
                        } else {
                            ScanEarnCoinDialog.show(this@ScanRecognitionMainActivity,
                                zjzConfigData,
                                object : ScanEarnCoinDialog.EarnCoinListener {
                                    // Confirm takes the same path as `show_ad == 0`: open the
                                    // result route with `objParam` and close this screen.
                                    override fun onConfirm() {
                                        ActivityNavigator.openRouteWithObject(
                                            "/moduleMine/ScanRecognitionResultActivity",
                                            objParam
                                        )
                                        finish()
                                    }

                                    // Cancel never opens the result screen. It either opens the
                                    // welfare route when `show_flttz` is true, or plays a reward
                                    // video whose close can lead to an award claim.
                                    override fun onCancel() {
                                        if (zjzConfigData.show_flttz) {
                                            ActivityNavigator.openRoute("/moduleMine/Welfare2Activity")
                                        } else {
                                            loadRewardVideo(this@ScanRecognitionMainActivity)
                                        }

                                    }
                                })

                        }
                    }
                })
        }
    }


    /**
     * Makes two chained requests: first a token request, then, inside its `onNext`, the award
     * claim built from that token. The award request is only sent if the token request succeeds.
     * `type` and `adId` are passed through into `WelfareNewAwardReq` unchanged.
     */
    private fun requestAdAward(type: String, adId: String) {
        var md5: String

        var requestBody2: String =
            RetrofitManager.getInstance().getParams(null)
        var requestBody2Params2: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestBody2)
        md5 = MD5Coder.encode(requestBody2 + requestBody2.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(md5, requestBody2Params2)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                public override fun onNext(wechatResponse: RespDTO<SkinTokenData>) {
                    var md5: String

                    // The award token is two rounds of SHA-256 over slices of the server token
                    var token = MD5Coder.getSHA256StrJava(wechatResponse.data.busData.token)

                    // `substring(10, 40)` keeps 30 characters, so the first hash string must be at
                    // least 40 characters long or this throws.
                    token = token.substring(10, 40)
                    token = MD5Coder.getSHA256StrJava(token)
                    // This keeps 40 characters from the second hash, which must be at least 50
                    // characters long. The resulting 40-character string is sent as the award
                    // token.
                    token = token.substring(10, 50)
                    val welfareNewAwardReq = WelfareNewAwardReq(
                        type, adId,
                        "",
                        token,
                        0, 0
                    )

                    val requestBody22: String =
                        RetrofitManager.getInstance().getParams(welfareNewAwardReq)
                    val requestBodyParams22: RequestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        requestBody22
                    )
                    // The award body is signed the same way as the other requests: the MD5 of the
                    // body text plus its length.
                    md5 = MD5Coder.encode(requestBody22 + requestBody22.length)

                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(md5, requestBodyParams22)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            ViewModelErrorObserver<RespDTO<WelfareResultInfoData>>() {
                            public override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                                val welfareResultInfoData: WelfareResultInfoData = data.data
                                // A `coin_status` of -3 shows a "sold out for today" toast, -2 and
                                // 0 show the coin dialog with `busData.coin`, and -1 shows a "not
                                // configured" toast. Any other value does nothing.
                                when (welfareResultInfoData.busData.coin_status) {
                                    -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                                    -2, 0 -> {
                                        AccountDialog3_2.show(
                                            this@ScanRecognitionMainActivity, 1,
                                            welfareResultInfoData.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {}
                                                override fun showNativeExpress(
                                                    flLayout: FrameLayout,
                                                    flContainer: FrameLayout,
                                                    flLayoutCsj: FrameLayout,
                                                    flContainerCsj: FrameLayout
                                                ) {
                                                    // The dialog provides four containers and this
                                                    // forwards them unchanged, so the ad is placed
                                                    // inside the dialog's layout.
                                                    showNativeExpressAd(
                                                        flLayout, flContainer, flLayoutCsj,
                                                        flContainerCsj
                                                    )
                                                }
                                            })
                                        return
                                    }
                                    -1 -> ToastUtil.showToast("未配置")
                                }
                                return
                            }
                        })
                }
            })
    }

    /**
     * `isCallBack` is local to each call, so every video starts unflagged. The ready, verified and
     * dismissed callbacks set it. Each closed callback reports completion and claims the award
     * only when it is set, using its own adId string ("1", "2", "3", "6" or "5"). `LoadingDialog`
     * is shown here and cancelled by the shown, closed, fail and play callbacks.
     */
    private fun loadRewardVideo(context: Context?) {
        var isCallBack = false

        // `context!!` throws on null, and the cast below throws unless the context is an
        // `Activity`; the only caller passes this activity.
        LoadingDialog.show(context!!)
        val controller = RewardAdController2(context as Activity)
        controller.setAdIdListener(object : RewardAdController2.AdIdListener {
            override fun onAdSelected(adId: String?) {
                // `adId!!` throws if the controller reports a null id.
                ReportApi.reportAdRequest(adId!!, 1)
            }
        })

        controller.setRewardListener(object : RewardAdController2.RewardVideoListener {
            override fun onGdtRewardReady() {
                isCallBack = true
            }

            // Dismissal sets the flag unconditionally, so a later `onCsjClosed` for the same video
            // will claim the award.
            override fun onCsjDismissed() {
                LoadingDialog.cancel()
                isCallBack = true
            }

            override fun onCsjClosed() {
                LoadingDialog.cancel()
                // Reports completion and claims the award only if an earlier callback flagged a
                // reward for this video.
                if (isCallBack) {
                    ReportApi.reportAdComplete("1", 1)
                    requestAdAward("1", "1")
                }

            }

            override fun onGdtClicked() {}
            override fun onGdtFinished() {}
            override fun onGdtClosed() {
                LoadingDialog.cancel()
                if (isCallBack) {
                    ReportApi.reportAdComplete("2", 1)
                    requestAdAward("1", "2")
                }


            }

            override fun onPlayCompleted() {}
            override fun onRewardReady() {}
            override fun onSigmobFinished() {}
            override fun onSigmobShown() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClicked() {}
            override fun onSigmobClosed() {
                LoadingDialog.cancel()
                if (isCallBack) {
                    ReportApi.reportAdComplete("3", 1)
                    requestAdAward("1", "3")
                }
            }

            override fun onGdtShown() {
                LoadingDialog.cancel()
            }

            override fun onCsjBarClicked() {}
            override fun onCsjShown() {
                LoadingDialog.cancel()
            }

            // On failure the loading dialog is closed and a toast is shown, but no completion
            // report or award claim is made.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onCsjPlayEnd() {
                LoadingDialog.cancel()
            }

            override fun onSigmobRewardVerified(rewardInfo: WindRewardInfo?) {
                // A null `rewardInfo` or a null `isReward` throws here. A false value clears the
                // flag, so the following `onSigmobClosed` does not claim.
                isCallBack = rewardInfo?.isReward!!
            }

            override fun onBaiduShown() {
                LoadingDialog.cancel()
            }

            override fun onBaiduClosed() {
                LoadingDialog.cancel()
                if (isCallBack) {
                    ReportApi.reportAdComplete("6", 1)
                    requestAdAward("1", "6")
                }
            }

            override fun onRsClicked() {}
            override fun onRsPlayStart() {
                LoadingDialog.cancel()
            }

            override fun onRsPlayEnd() {}
            override fun onRsPageDismissed() {
                LoadingDialog.cancel()
                // Like the other closed handlers, this claims only when `onRsRewardVerified` or
                // another callback set the flag earlier.
                if (isCallBack) {
                    ReportApi.reportAdComplete("5", 1)
                    requestAdAward("1", "5")
                }


            }

            override fun onRsRewardVerified() {
                isCallBack = true
            }

            override fun onBaiduRewardVerified() {
                isCallBack = true
            }
        })
        // Both listeners are attached before the sequence starts, so no early callback is missed.
        controller.runRewardAdSequence()
    }

    /**
     * Loads a native express ad into the four containers supplied by `AccountDialog3_2`. Its id
     * and state listeners have empty bodies, so load and failure events have no effect here.
     */
    private fun showNativeExpressAd(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        // The manager is built with whatever activity the stack manager reports as topmost, not
        // with `this`.
        val activity: Activity = ActivityManager.getInstance().topActivity
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
            override fun onAdIdSelected(adId: String?) {
            }
        })
        dialogNativeExpressManager.setStateListener(object :
            DialogNativeExpressManager.ExpressAdListener {
            override fun onGdtLoaded() {
            }

            override fun onCsjLoaded(ad: TTNativeExpressAd?) {
            }

            override fun onAdFailed() {
            }
        })
        dialogNativeExpressManager.showExpressAd(
            flLayout,
            flContainer,
            flLayoutCsj,
            flContainerCsj
        )
    }
}
