/*
 * Shows a phone-binding dialog where the user enters a phone number, requests an SMS code and
 * submits both. Two local counters track the text lengths of the number and code fields, and the
 * click handlers read them to decide whether to send a request or show a prompt. Each request
 * builds a JSON body and an MD5 sign from the same parameter string and goes through CommonService
 * with the shared Rx transformers. A successful send starts a 60-second resend countdown kept in a
 * single object-level field. A successful bind closes the dialog and posts an EventBus message.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.app.base.common.event.EventMessage
import app.rx.ViewModelErrorObserver

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.dto.BindingPhoneReq
import com.zaltavia.frame.api.dto.GetSmsReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

object BindPhoneDialog {

    /**
     * This timer is held on the object rather than per dialog. A countdown started from one dialog
     * therefore outlives it, and it is cancelled when the next successful send starts a new one.
     */
    @SuppressLint("StaticFieldLeak")
    private var countDownTimer: CodeCountDownTimer? = null

    @SuppressLint("SetTextI18n")
    fun show(context: Context) {

        // The text watchers below update these counters and the click handlers read them. The
        // handlers check only the length, not the content of the fields.
        var phoneNumLength: Int = 0
        var smsLength: Int = 0

        var commonService = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)

        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_zb_binding_phone, null)

        val iv_close = view.findViewById(R.id.iv_close) as ImageView //关闭
        val et_phone_number = view.findViewById(R.id.et_phone_number) as EditText //手机号码
        val et_sms_code = view.findViewById(R.id.et_sms_code) as EditText //验证码
        val tv_acquire_code = view.findViewById(R.id.tv_acquire_code) as TextView //获取验证码
        val tv_verify = view.findViewById(R.id.tv_verify) as TextView //验证
        val tv_xs = view.findViewById(R.id.tv_xs) as TextView //注册xxx
        tv_xs.text = "注册${ReplaceLetterUtils.replaceText("xs_x")}${ReplaceLetterUtils.replaceText("xs_s")}主"

        et_phone_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                phoneNumLength = s.length
            }

        })

        et_sms_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Enables the verify button with the active background once at least one code
                // character is present. It greys the button out and disables clicks when the field
                // is emptied.
                smsLength = s.length
                if (smsLength > 0) {
                    tv_verify.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_verify.isClickable = true
                } else {
                    tv_verify.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_verify.isClickable = false
                }
            }

        })

        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancel()
            }
        })

        tv_acquire_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a length of exactly 11 sends the SMS request. An empty field and any other
                // length each show a different prompt.
                when (phoneNumLength) {
                    0 -> {
                        ToastUtil.showToast("请输入手机号")
                    }
                    11 -> {
                        var getSmsReq = GetSmsReq(et_phone_number.text.toString())
                        val params = RetrofitManagerZb.getInstance().getParamsZb(getSmsReq)
                        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
                        // The sign is the MD5 of the params string followed by its decimal length.
                        // For example, a 40-character params string is hashed as params plus "40",
                        // so the body and the sign must come from the same string.
                        val sign = MD5Coder.encode(params + params.length);
                        commonService.sendSms(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {

                                override fun onNext(t: RespDTO<Any>) {

                                    // Either branch ends with a fresh 60000 ms timer ticking every
                                    // 1000 ms. An older timer is cancelled first, so it stops
                                    // updating its button.
                                    if (countDownTimer == null) {
                                        countDownTimer = CodeCountDownTimer(60 * 1000, 1000, tv_acquire_code)
                                        countDownTimer?.start()
                                    } else {
                                        countDownTimer?.cancel()
                                        countDownTimer = CodeCountDownTimer(60 * 1000, 1000, tv_acquire_code)
                                        countDownTimer?.start()
                                    }
                                }
                            })
                    }
                    else -> {
                        ToastUtil.showToast("手机号码有误，请重新输入")
                    }
                }
            }
        })

        tv_verify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This is checked before the phone length because registering the click listener
                // leaves the button clickable until the first code edit. A tap can therefore
                // arrive while the code field is still empty.
                if (smsLength==0){
                    ToastUtil.showToast("请输入验证码")
                    return
                }
                when (phoneNumLength) {
                    0 -> {
                        ToastUtil.showToast("请输入手机号")
                    }
                    11 -> {
                        var getSmsReq = BindingPhoneReq(
                            et_phone_number.text.toString(),
                            et_sms_code.text.toString()
                        )
                        val params = RetrofitManagerZb.getInstance().getParamsZb(getSmsReq)
                        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
                        val sign = MD5Coder.encode(params + params.length);
                        commonService.bindingPhone(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {

                                // The dialog closes only on a successful response. Errors are left
                                // to ViewModelErrorObserver and keep the dialog open.
                                override fun onNext(t: RespDTO<Any>) {
                                    dialog.cancel()
                                    EventBus.getDefault().post(EventMessage(3004, 2))
                                }
                            })
                    }
                    else -> {
                        ToastUtil.showToast("手机号码有误，请重新输入")
                    }
                }
            }
        })

        // Outside touches cancel this dialog, the same as the close icon does.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)

        var window = dialog.window

        if (window != null) {
            //设置参数
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }

    /**
     * Drives the SMS button during the resend wait. Each tick disables the button and shows the
     * grey background with the remaining whole seconds; for example, 45300 ms left shows 45s.
     * Finishing re-enables it with the active background and the resend text.
     */
    class CodeCountDownTimer constructor(millisInFuture: Long, countDownInterval: Long, val button: TextView) :
        android.os.CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            button.isClickable = true

            button.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
            button.text = "重新发送"
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            button.isClickable = false

            button.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
            button.text = "重发（${millisUntilFinished / 1000}s)"
        }

    }

}
