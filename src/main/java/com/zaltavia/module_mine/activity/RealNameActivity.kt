/*
 * Runs the real-name verification form, which collects a name, an ID card number, a phone number
 * and an SMS code. On start it fetches the user's base info to show the nickname. The get-code
 * button checks the inputs, requests an SMS and runs a 60-second countdown on itself. Text
 * watchers keep the four length fields current and switch the submit button's style and
 * clickability. Submit repeats the checks, posts the verification and, on success, opens the
 * result route and closes this screen. Every request is built as JSON from
 * RetrofitManager.getParams and signed with an MD5 of that JSON followed by its length.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.GetSmsReq
import com.zaltavia.frame.api.dto.RealNameReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.InfoVerify
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.activity_real_name.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 实名认证
 */
@Route(name = "实名认证主页面", path = "/moduleMine/RealNameActivity")
class RealNameActivity : BaseActivity() {

    /**
     * Countdown now running on the get-code button; it stays null until the first SMS request
     * succeeds.
     */
    private var countDownTimer: SmsCountDownTimer? = null

    val commonService = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * This field and the next three hold the current character counts of the name, ID, phone and
     * SMS-code inputs, written only by the TextWatchers below; the click handlers read these
     * counts instead of measuring the fields, and submit is styled as enabled only when all four
     * are above zero.
     */
    var nameLength: Int = 0

    var idCardLength: Int = 0

    var phoneLength: Int = 0

    var smsCodeLength: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name
    }

    /**
     * Submit starts out non-clickable until the watchers see all four fields filled; the user-info
     * request passes null to getParams, so it carries no business payload, and only
     * data.busData.nickname from the reply is used.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        tv_submit.isClickable = false
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the JSON text with its decimal length appended; for a
        // 20-character params string, the hashed input is that string followed by "20".
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    tv_wechat_nickname.text = t.data.busData.nickname
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The notice sentence is assembled from fixed Chinese text and four
        // ReplaceLetterUtils.replaceText lookups, inserted in the order the keys appear.
        tv_tx.text =
            "实名姓名、身份证号、${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}实名信息必须保持一致，否则不能${
            ReplaceLetterUtils.replaceText(
                "tx_t"
            )
        }${ReplaceLetterUtils.replaceText("tx_x")}，请输入正确的实名信息。"
    }

    override fun enableToolbar(): Boolean = false

    override fun getToolbarTitle(): String = ""

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        // The checks run in a fixed order and stop at the first failure with a toast: name not
        // empty, ID not empty, ID accepted by InfoVerify.isIDCard, phone not empty, phone exactly
        // 11 characters.
        tv_acquire_code.setOnClickListener {
            if (nameLength == 0) {
                ToastUtil.showToast("请输入真实姓名")
            } else if (idCardLength == 0) {
                ToastUtil.showToast("请输入真实身份证号")
            } else {
                if (!InfoVerify.isIDCard(et_identify_num.text.toString())) ToastUtil.showToast("身份证号码有误，请重新输入") else {
                    if (phoneLength == 0) {
                        ToastUtil.showToast("请输入手机号")
                    } else if (phoneLength != 11) {
                        ToastUtil.showToast("手机号码有误，请重新输入")
                    } else {
                        // The SMS request carries the phone number and the ID number, in that
                        // order.
                        val params = RetrofitManager.getInstance()
                            .getParams(GetSmsReq(et_phone_num.text.toString(), et_identify_num.text.toString()))
                        val requestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().commonService.jmSendSms(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                                override fun onNext(t: RespDTO<Any>) {
                                    // The countdown starts only after the server accepts the SMS
                                    // request; an existing timer is cancelled before it is
                                    // replaced, so that two timers never update the same button.
                                    if (null == countDownTimer) {
                                        countDownTimer = SmsCountDownTimer(60 * 1000, 1000, tv_acquire_code)
                                        countDownTimer?.start()
                                    } else {
                                        countDownTimer?.cancel()
                                        countDownTimer = SmsCountDownTimer(60 * 1000, 1000, tv_acquire_code)
                                        countDownTimer?.start()
                                    }
                                }
                            })
                    }
                }
            }
        }

        // Submit repeats the get-code checks and then also requires a non-empty SMS code before it
        // sends anything.
        tv_submit.setOnClickListener {
            if (nameLength == 0) {
                ToastUtil.showToast("请输入真实姓名")
            } else if (idCardLength == 0) {
                ToastUtil.showToast("请输入真实身份证号")
            } else {
                if (!InfoVerify.isIDCard(et_identify_num.text.toString())) ToastUtil.showToast("身份证号码有误，请重新输入") else {
                    if (phoneLength == 0) {
                        ToastUtil.showToast("请输入手机号")
                    } else if (phoneLength != 11) {
                        ToastUtil.showToast("手机号码有误，请重新输入")
                    } else {
                        if (smsCodeLength == 0) {
                            ToastUtil.showToast("请输入验证码")
                        } else {
                            // RealNameReq takes its arguments as phone, ID number, name and SMS
                            // code; that order must match its constructor.
                            val params = RetrofitManager.getInstance()
                                .getParams(
                                    RealNameReq(
                                        et_phone_num.text.toString(),
                                        et_identify_num.text.toString(),
                                        et_name.text.toString(),
                                        et_sms_code.text.toString()
                                    )
                                )
                            val requestBody =
                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            val sign = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().commonService.jmRealName(sign, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                                    // On success the form closes after opening the result screen,
                                    // so going back from the result does not return to the filled
                                    // form.
                                    override fun onNext(t: RespDTO<Any>) {
                                        ActivityNavigator.openRoute("/moduleMine/RealNameResultActivity")
                                        finish()
                                    }
                                })
                        }
                    }
                }
            }
        }

        // Each of the four watchers stores its field's new length, then re-evaluates all four
        // counts; any field dropping to zero switches submit back to bg2 and makes it
        // non-clickable.
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                nameLength = s.length
                if (nameLength > 0 && idCardLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.setClickable(true)
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.setClickable(false)

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        et_identify_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                idCardLength = s.length

                if (nameLength > 0 && idCardLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.setClickable(true)
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.setClickable(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        et_phone_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                phoneLength = s.length

                if (nameLength > 0 && idCardLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.setClickable(true)
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.setClickable(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        et_sms_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                smsCodeLength = s.length

                if (nameLength > 0 && idCardLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.setClickable(true)
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.setClickable(false)

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Drives the get-code button for the timer's duration; while running it keeps the button
     * non-clickable with the bg2 background, and when it finishes it restores clickability, bg1
     * and the resend label.
     */
    internal class SmsCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val textView: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            textView.isClickable = true
            textView.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
            textView.text = "重新发送"
        }

        /**
         * The seconds shown come from integer division, so 59400 ms remaining displays as 59.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            textView.isClickable = false
            textView.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
            textView.text = "重发（" + millisUntilFinished / 1000 + "s)"
        }
    }
}
