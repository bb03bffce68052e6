/*
 * Runs a real-name verification screen: it shows the user's nickname from the server, requests an
 * SMS code for the entered phone and ID, and submits name, ID number, phone and code. Each request
 * builds a JSON body with RetrofitManager.getParams, adds an MD5 header computed over that body,
 * and goes through RxAdapter's scheduler and exception transformers. Text watchers keep four
 * length counters that gate the submit button, and both click handlers re-check the fields before
 * sending. After a successful verification it starts the create-tomorrow-cash request and opens a
 * result dialog whose answer may request calendar permissions and post a reminder before the
 * activity finishes.
 */
package com.zaltavia.module_mine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.utils.file.NotificationUtils
import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.GetSmsReq
import com.zaltavia.frame.api.dto.RealNameReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.InfoVerify
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_real_name.*
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/RealName1Activity", name = "实名认证主页面")
class RealName1Activity :BaseActivity(){

    /**
     * Holds the one timer driving the SMS button label; it is replaced after every successful send
     * so only the newest countdown updates tv_acquire_code.
     */
    private var countDownTimer: SmsCountDownTimer?=null
    /**
     * Filled in initView from the "obj" intent extra and read only when the success dialog is
     * shown, for its two bonus amounts.
     */
    var indexData:YwCashSkinIndexData?=null
    val commonService =
        RetrofitManagerZb.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
    override fun getLayoutId(): Int {
        return R.layout.activity_real_name
    }
    /**
     * Current text lengths of the four inputs, written by the text watchers in initListener; the
     * submit button is enabled only while all four are above zero, and phoneLength must equal 11
     * for the click checks to pass.
     */
    var nameLength=0
    var identifyNumLength=0
    var phoneLength=0
    var smsCodeLength=0


    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Loads the user's base info with getParams(null) and shows the returned nickname in
     * tv_wechat_nickname on success.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this,true)
        val tv_submit = findViewById<TextView>(R.id.tv_submit)

        // Starts unclickable until the text watchers find all four fields filled.
        tv_submit.isClickable=false
        //微信昵称获取
        val params = RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType),
                params
            )
        // The header is the MD5 of the params string with its own length appended; for params
        // "abc" the hashed input is "abc3". The SMS, verification and create-tomorrow-cash
        // requests build their headers the same way.
        val header =
            MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().commonService.getUserBaseInfo(
            header,
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    val tv_wechat_nickname = findViewById<TextView>(R.id.tv_wechat_nickname)
                    tv_wechat_nickname.text=t.data.busData.nickname
                }
            })




    }


    override fun initView() {
        // The "obj" extra must be present and be a YwCashSkinIndexData; the cast throws otherwise,
        // so callers have to pass it when routing here.
        indexData = intent.getSerializableExtra("obj") as YwCashSkinIndexData
    }
    /**
     * Registers back, code-request and submit clicks plus one watcher per input; all watchers
     * toggle the same tv_submit found below.
     */
    override fun initListener() {
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // 获取验证码
        val tv_acquire_code = findViewById<TextView>(R.id.tv_acquire_code)
        // Validates inputs in a fixed order and shows a toast for only the first problem found:
        // name, ID presence, ID format via InfoVerify.isIDCard, phone presence, then an exact
        // length of 11, so a 10-digit number gets the "wrong number" message.
        tv_acquire_code.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (nameLength==0){
                    ToastUtil.showToast("请输入真实姓名")
                    return;
                }
                if (identifyNumLength==0){
                    ToastUtil.showToast("请输入真实身份证号")
                    return;
                }
                if (!InfoVerify.isIDCard(et_identify_num.text.toString())) {
                    ToastUtil.showToast("身份证号码有误，请重新输入")
                    return;
                }
                if (phoneLength==0){
                    ToastUtil.showToast("请输入手机号")
                    return;
                }
                if (phoneLength!=11){
                    ToastUtil.showToast("手机号码有误，请重新输入")
                    return;
                }
                // GetSmsReq takes the phone number first and the ID number second.
                val params = RetrofitManager.getInstance().getParams(GetSmsReq(et_phone_num.text.toString(),et_identify_num.text.toString()))
                val body = RequestBody.create(
                    MediaType.get(
                        RetrofitManager.JsonMediaType
                    ),
                    params
                )
                val header = MD5Coder.encode(params + params.length)

                RetrofitManager.getInstance().commonService.jmSendSms(
                    header,
                    body
                ).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                        override fun onNext(t: RespDTO<Any>) {
                            // Each successful send restarts a 60-second countdown ticking once a
                            // second; the old timer is cancelled first, otherwise its later
                            // onFinish would re-enable the button in the middle of the new
                            // countdown.
                            if (countDownTimer == null) {
                                //第一次计时
                                countDownTimer =
                                    SmsCountDownTimer(1000 * 60, 1000, tv_acquire_code)
                                countDownTimer?.start()
                            } else {
                                countDownTimer?.cancel()
                                countDownTimer =
                                    SmsCountDownTimer(1000 * 60, 1000, tv_acquire_code)
                                countDownTimer?.start()
                            }
                        }
                    })
            }
        })
        //提交
        val tv_submit = findViewById<TextView>(R.id.tv_submit)
        // Runs the same checks as the code button plus a non-empty SMS code, then submits the
        // real-name request.
        tv_submit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (nameLength==0){
                    ToastUtil.showToast("请输入真实姓名")
                    return;
                }
                if (identifyNumLength==0){
                    ToastUtil.showToast("请输入真实身份证号")
                    return;
                }
                if (!InfoVerify.isIDCard(et_identify_num.text.toString())) {
                    ToastUtil.showToast("身份证号码有误，请重新输入")
                    return;
                }
                if (phoneLength==0){
                    ToastUtil.showToast("请输入手机号")
                    return;
                }
                if (phoneLength!=11){
                    ToastUtil.showToast("手机号码有误，请重新输入")
                    return;
                }
                if (smsCodeLength==0){
                    ToastUtil.showToast("请输入验证码")
                    return;
                }

                // RealNameReq argument order is phone, ID number, name, SMS code.
                val params = RetrofitManager.getInstance().getParams(RealNameReq(et_phone_num.text.toString(),et_identify_num.text.toString(),et_name.text.toString(),et_sms_code.text.toString()))
                val body = RequestBody.create(
                    MediaType.get(
                        RetrofitManager.JsonMediaType
                    ),
                    params
                )
                val header = MD5Coder.encode(params + params.length)

                RetrofitManager.getInstance().commonService.jmRealName(
                    header,
                    body
                ).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                        // Only a successful verification reaches here; the create-tomorrow-cash
                        // request is started and the dialog is shown at once, without waiting for
                        // that request's result.
                        override fun onNext(t: RespDTO<Any>) {
                            //实名通过创建次日提现单
                            val params =
                                RetrofitManager.getInstance().getParams(null)
                            val body =
                                RequestBody.create(
                                    MediaType.get(
                                        RetrofitManager.JsonMediaType
                                    ),
                                    params
                                )
                            val header =
                                MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().commonService.createTomorrowCash(
                                header,
                                body
                            )
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(CreateTomorrowCashObserver())

                            // Both bonus fields are forced non-null, so a missing indexData or
                            // amount throws before the dialog appears.
                            OperationNewerResultDialog.show(this@RealName1Activity,indexData?.min_cash_bonus!!
                                ,indexData?.balance_cash_bonus!!,object :OperationNewerResultDialog.OnClick{
                                    @SuppressLint("CheckResult")
                                    override fun acquire(isRemind:Boolean) {
                                        // A true isRemind asks for the calendar permissions and
                                        // finishes the activity once the answer arrives, granted
                                        // or not; false finishes immediately, so either answer
                                        // from acquire closes this screen.
                                        if (isRemind){
                                            val permissionRequester = RxPermissions(this@RealName1Activity)
                                            permissionRequester.request(*permissions)
                                                .subscribe(object :Consumer<Boolean>{
                                                    override fun accept(aBoolean: Boolean?) {
                                                        if (aBoolean!!) {
                                                            // On grant, cancels the notification keyed by the
                                                            // app name, then posts a new reminder under that
                                                            // same name whose text is joined from
                                                            // ReplaceLetterUtils fragments.
                                                            NotificationUtils.cancelNotification(
                                                                context,
                                                                AppInfoUtils.getAppName()
                                                            )

                                                            NotificationUtils.showNotification(
                                                                context,
                                                                AppInfoUtils.getAppName(),
                                                                "您有"+ReplaceLetterUtils.replaceText("xj_x")+ReplaceLetterUtils.replaceText("xj_j")
                                                                        +ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")
                                                                        +"未"+ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")
                                                                        +"，逾期将消失，去"+ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")+"！",
                                                                0,
                                                                0
                                                            )
                                                        }
                                                        finish()
                                                    }
                                                })
                                        }else{
                                            finish()
                                        }
                                    }
                                })
                        }

                    })

            }
        })
        //输入名字
        et_name.addTextChangedListener(object: TextWatcher {
            // Each watcher stores its field's new length and recomputes the gate from all four
            // counters: with a two-character name typed but the other fields empty, nameLength is
            // 2 and the button stays on shape_binding_phone_bg2 and unclickable.
            override fun afterTextChanged(s: Editable) {
                nameLength=s.length
                if (nameLength>0&&identifyNumLength>0&&phoneLength>0&&smsCodeLength>0){
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.isClickable=true
                }else{
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.isClickable=false
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        //输入身份证
        et_identify_num.addTextChangedListener(object: TextWatcher {
            // Same gate as the name watcher, driven by the ID field's length; the ID format is
            // only checked on click.
            override fun afterTextChanged(s: Editable) {
                identifyNumLength=s.length
                if (nameLength>0&&identifyNumLength>0&&phoneLength>0&&smsCodeLength>0){
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.isClickable=true
                }else{
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.isClickable=false
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        //输入手机号
        et_phone_num.addTextChangedListener(object: TextWatcher {
            // Same gate for the phone field; any non-empty length enables the button here, and the
            // 11-digit rule is applied only on click.
            override fun afterTextChanged(s: Editable) {
                phoneLength=s.length
                if (nameLength>0&&identifyNumLength>0&&phoneLength>0&&smsCodeLength>0){
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.isClickable=true
                }else{
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.isClickable=false
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        //输入验证码
        et_sms_code.addTextChangedListener(object: TextWatcher {
            // Same gate for the SMS code field; the code's content is not checked locally, only
            // that it is non-empty.
            override fun afterTextChanged(s: Editable) {
                smsCodeLength=s.length
                if (nameLength>0&&identifyNumLength>0&&phoneLength>0&&smsCodeLength>0){
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.isClickable=true
                }else{
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.isClickable=false
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }
    /**
     * Calendar read and write permissions, requested through RxPermissions when the user chooses a
     * reminder in the result dialog.
     */
    val permissions: Array<String> = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )



    /**
     * Countdown bound to one TextView: each tick keeps it unclickable on shape_binding_phone_bg2
     * with the remaining seconds, and finishing restores the clickable shape_binding_phone_bg1
     * style and the resend label.
     */
    internal class SmsCountDownTimer(millisInFuture: Long, countDownInterval: Long, val view: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.isClickable = false
            view.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
            // Integer division truncates, so 59,600 ms remaining reads as 59s.
            view.text= "重发（" + millisUntilFinished / 1000 + "s)"
        }

        // Reached only when the timer runs out; a cancel() from a newer send skips it.
        override fun onFinish() {
            view.isClickable = true
            view.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
            view.text = "重新发送"
        }
    }
}
