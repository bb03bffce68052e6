/*
 * Shows a tutorial screen with six video rows, a watched-progress bar and a reward claim. initView
 * sets the labels and calls loadEarnCourseConfig, whose response fills the six companion URLs and
 * shows or hides the claim area. onResume recounts watched videos from stored flags and uses that
 * count to drive the progress bar and the claim button. The six listener objects read the
 * companion URLs only when clicked, so a click before the config response arrives uses the initial
 * values. Tapping the claim button requests the award, shows a dialog with the coin amount, and
 * reloads the config once the dialog completes.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.EarnCourseConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.CustomProgressBar
import com.zaltavia.view.MyImageView
import com.zaltavia.view.dialog.AccountDialog3_2
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * zq教程页面
 */
@Route(path = "/moduleMine/EarnCourseActivity", name = "zq教程页面")
class EarnCourseActivity : BaseActivity() {
    /**
     * Rebuilt from zero in every onResume, so it can only reach six, one for each stored flag key
     * that is checked.
     */
    var watchedCount = 0//看视频的个数
    /**
     * Used as the progress maximum and as the percent divisor, so it must stay non-zero; the claim
     * button shows only when watchedCount equals it.
     */
    var totalCount = 6//总视频的个数
    override fun initData() {
    }

    override fun initListener() {
        //返回
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
        // Claim flow: the request is built and signed the same way as in loadEarnCourseConfig, but
        // it is sent to the award endpoint.
        findViewById<ImageView>(R.id.iv_progress_acquire).setOnClickListener {
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature is MD5Coder's encoding of the params string with its own length
            // appended; for example, a 10-character params string is encoded together with the
            // text 10.
            val signJson = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getEarnCourseAward(signJson, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<EarnCourseConfigData>>>() {
                    override fun onNext(result: RespDTO<BusDataDTO<EarnCourseConfigData>>) {
                        // The dialog shows newUserVideoRewardCoin from the award response; nothing
                        // on this screen changes until the dialog calls complete.
                        AccountDialog3_2.show(
                            this@EarnCourseActivity,
                            1,
                            result.data.busData.newUserVideoRewardCoin,
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                    // Reloading the config refreshes newUserVideoReward, which
                                    // hides fl_acquire once the server reports the reward as
                                    // claimed.
                                    loadEarnCourseConfig()
                                }

                                // Empty body: nothing is put into the four frames that the dialog
                                // hands over.
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {

                                }

                            })
                    }

                })
        }
        // Each row gets its own singleton listener, and each listener reads the matching companion
        // URL at click time rather than at registration.
        findViewById<LinearLayout>(R.id.ll1).setOnClickListener(VideoOneClickListener)
        findViewById<LinearLayout>(R.id.ll2).setOnClickListener(VideoTwoClickListener)
        findViewById<LinearLayout>(R.id.ll3).setOnClickListener(VideoThreeClickListener)
        findViewById<LinearLayout>(R.id.ll4).setOnClickListener(VideoFourClickListener)
        findViewById<LinearLayout>(R.id.ll5).setOnClickListener(VideoFiveClickListener)
        findViewById<LinearLayout>(R.id.ll6).setOnClickListener(VideoSixClickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        // Labels are built by joining ReplaceLetterUtils results for fixed keys with literal
        // Chinese text.
        findViewById<TextView>(R.id.tv_zq1).text =
            ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "教程"
        findViewById<TextView>(R.id.tv_zq2).text =
            "搜索" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        findViewById<TextView>(R.id.tv_zq3).text =
            "游戏" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        findViewById<TextView>(R.id.tv_sx).text =
            ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText("xs_s") + ReplaceLetterUtils.replaceText(
                "rw_r"
            ) + ReplaceLetterUtils.replaceText("rw_w")

        // Starts the first config request; the URLs and the claim area update only when its
        // response arrives.
        loadEarnCourseConfig()
    }

    override fun getLayoutId(): Int = R.layout.activity_earn_course

    override fun enableToolbar(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Reset before counting, so repeated resumes do not add to the previous total.
        watchedCount = 0
        // Each flag defaults to false when it is absent; six keys, one per video slot, each add
        // one when true.
        if (SPUtils.getInstance()
                .get("key_earn_course_look_video1", false) as Boolean
        ) {
            watchedCount++
        }
        if (SPUtils.getInstance()
                .get("key_earn_course_look_video2", false) as Boolean
        ) {
            watchedCount++
        }
        if (SPUtils.getInstance()
                .get("key_earn_course_look_video3", false) as Boolean
        ) {
            watchedCount++
        }
        if (SPUtils.getInstance()
                .get("key_earn_course_look_video4", false) as Boolean
        ) {
            watchedCount++
        }
        if (SPUtils.getInstance()
                .get("key_earn_course_look_video5", false) as Boolean
        ) {
            watchedCount++
        }
        if (SPUtils.getInstance()
                .get("key_earn_course_look_video6", false) as Boolean
        ) {
            watchedCount++
        }

        // The maximum is set before the progress value, so the value is applied against a range of
        // totalCount.
        findViewById<CustomProgressBar>(R.id.progress).max =
            totalCount
        // State 101 is used only when nothing has been watched and 102 once at least one video has
        // been watched.
        if (watchedCount == 0) {
            findViewById<CustomProgressBar>(R.id.progress).setState(101)
        } else {
            findViewById<CustomProgressBar>(R.id.progress).setState(102)
        }
        findViewById<CustomProgressBar>(R.id.progress).setProgress(watchedCount)
        // Integer division truncates the result: 4 of 6 gives 400 / 6 = 66, shown as 66%, and 6 of
        // 6 gives 100%.
        findViewById<TextView>(R.id.tv_progress).text =
            (watchedCount * 100 / totalCount).toString() + "%"
        // Only full completion shows the claim button and swaps the two backgrounds; any lower
        // count on a later resume hides the button again.
        if (watchedCount == totalCount) {
            findViewById<ImageView>(R.id.iv_progress_bg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_progress_bg1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_progress_acquire).visibility = View.VISIBLE

        } else {
            findViewById<ImageView>(R.id.iv_progress_bg).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_progress_bg1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_progress_acquire).visibility = View.GONE
        }
    }

    /**
     * Static URL slots shared with the six listener objects; they outlive any single activity
     * instance and keep the last loaded values.
     */
    companion object Companion {
        var videoUrl1 = ""
        var videoUrl2 = ""
        var videoUrl3 = ""
        var videoUrl4 = ""
        var videoUrl5 = ""
        var videoUrl6 = ""
    }

    /**
     * 加载zq状态接口
     */
    private fun loadEarnCourseConfig() {
        val params = RetrofitManager.getInstance().getParams(null)
        // The params string is posted as the request body under RetrofitManager.JsonMediaType.
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signJson = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getEarnCourseConfig(signJson, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<EarnCourseConfigData>>>() {
                override fun onNext(result: RespDTO<BusDataDTO<EarnCourseConfigData>>) {
                    val busData = result.data.busData
                    if (busData.newUserVideoReward == 0) {
                        //0 未领取 1已领取
                        findViewById<FrameLayout>(R.id.fl_acquire).visibility = View.VISIBLE
                    } else {
                        findViewById<FrameLayout>(R.id.fl_acquire).visibility = View.GONE
                    }
                    // The response must carry at least six videos; indexes 0 to 5 fill slots 1 to
                    // 6 in order, and any extra entries are ignored.
                    videoUrl1 = busData.videos[0]
                    videoUrl2 = busData.videos[1]
                    videoUrl3 = busData.videos[2]
                    videoUrl4 = busData.videos[3]
                    videoUrl5 = busData.videos[4]
                    videoUrl6 = busData.videos[5]
                }

            })
    }
}
