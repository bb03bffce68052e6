/*
 * Shows the result of a scan order passed in through the intent and lets the user copy, edit,
 * share or save the recognized text. initView fills the fields and the read-only text box from the
 * order. Tapping edit sets the scanned flag, which makes the back button ask whether to save.
 * Confirming saves through submitResult, which posts the edited text and closes the screen on
 * success.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ScanUpdateOrderStatusReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingScanDialog2
import app.rx.ViewModelErrorObserver
import app.mine.dialog.ScanSaveResultDialog
import app.mine.dialog.ScanShareDialog
import app.share.ShareHelper
import kotlinx.android.synthetic.main.activity_scan_recognition_result.*
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/ScanRecognitionResult1Activity", name = "识别结果主页面")
class ScanRecognitionResult1Activity : BaseActivity() {

    var orderData: ScanOrderData.Data? = null
    /**
     * Set to true by the edit button; the back button reads it to decide between asking to save
     * and finishing right away.
     */
    var scanned = false
    var orderId = ""
    var headImgUrl = ""
    var orderStatus = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_scan_recognition_result
    }

    override fun isImmersive(): Boolean {
        return false
    }

    override fun initData() {



    }

    override fun initListener() {
        iv_back.setOnClickListener {
            // After an edit, back opens the save dialog: confirm submits the current text, and
            // cancel closes the screen without saving.
            if (scanned) {
                ScanSaveResultDialog.show(this, object : ScanSaveResultDialog.ConfirmListener {
                    override fun confirm() {
                        submitResult(orderId, orderStatus, headImgUrl, et.text.toString())
                    }

                    override fun cancel() {
                        finish()
                    }
                })
                // Cleared as soon as the dialog is shown, so a later back press finishes without
                // asking again.
                scanned = false
            } else {
                finish()
            }
        }
        //复制文本
        ll_copy.setOnClickListener {
            // An empty text box copies nothing and shows no toast.
            if (et.text.length > 0) {
                CopyUtils.copyText(et.text.toString())
                ToastUtil.showToast("已复制到剪贴板")
            }
        }
        //编辑
        ll_edit.setOnClickListener {
            // Turns focus back on, which initView switched off, so the box becomes editable and
            // the cursor goes after the last character.
            et.isFocusable = true
            et.isFocusableInTouchMode = true
            et.requestFocus()
            et.setSelection(et.text.length)
            //设置光标到字符最后
            scanned = true
        }
        //重置
        ll_reset.setOnClickListener() {
        }
        //导出
        ll_export.setOnClickListener {
            // The share dialog opens only when there is text; the WeChat choice shares the current
            // text as plain text.
            if (et.text.length > 0) {
                ScanShareDialog.show(this, object : ScanShareDialog.ShareListener {
                    override fun onShareWechat() {
                        ShareHelper.shareText(
                            this@ScanRecognitionResult1Activity,
                            et.text.toString(),
                            SHARE_MEDIA.WEIXIN
                        )
                    }

                    override fun onShareQq() {

                    }
                })
            }
        }


    }

    override fun initView() {

        StatusBarUtils.transparencyBar(this, true)

        // The order arrives as a Serializable extra under the key "obj".
        orderData = intent.getSerializableExtra("obj") as ScanOrderData.Data
        orderId = orderData?.id ?: ""
        headImgUrl = orderData?.head_img ?: ""
        // If the order or its status is null, the safe call gives null and toString turns it into
        // the text "null".
        orderStatus = orderData?.status.toString()
        // The box starts read-only until the edit button is tapped.
        et.isFocusable = false
        et.isFocusableInTouchMode = false
        Glide.with(this)
            .load(orderData?.head_img)
            .into(iv_bg)
        et.setText(orderData?.result)

    }


    /**
     * 提交结果
     */
    fun submitResult(orderId: String, orderStatus: String, headImgUrl: String, result: String) {
        LoadingScanDialog2.show(this)
        // The request is built from the order id and the edited text, with empty strings in the
        // other two slots.
        val req = ScanUpdateOrderStatusReq(orderId, "", "", result)
        val params = RetrofitManagerZjz.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)
        // The signature is the MD5 of the JSON params with their length appended; for example, a
        // 10-character params string is hashed as that string followed by "10".
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz
            .getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .updateScanContent(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                // On success, the loading dialog is closed and the screen finishes.
                override fun onNext(dto: RespDTO<Any>) {
                    ToastUtil.showToast("保存成功")
                    LoadingScanDialog2.cancel()
                    finish()
                }

                // On failure, the screen stays open with the edited text, so the user can try to
                // save again.
                override fun onError(e: Throwable) {
                    ToastUtil.showToast("保存失败")
                    LoadingScanDialog2.cancel()
                }

            })

    }

}
