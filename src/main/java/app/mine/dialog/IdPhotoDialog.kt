/*
 * Shows a top-anchored dialog that offers three ways to take a finished ID photo order: save its
 * images to the phone gallery, a panel with browser instructions, or send it by email. show builds
 * the AnyLayer dialog and hands the order data to IdPhotoDialogBinder, whose bindData wires every
 * view once the layout is inflated. A local checkedId is shared by the three option click handlers
 * and the confirm handler; it records the selected option and decides what confirm does. The email
 * fields are pre-filled from SPUtils and written back only after a send succeeds.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.coroutine.scope.MainThread
import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzOrderData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZJZSendSmsReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.InfoVerify
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import per.goweii.anylayer.Layer
import kotlin.concurrent.thread
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds no state of its own; each show call builds a new layer with a new binder.
 */
object IdPhotoDialog {

    /**
     * The dialog closes on a tap outside or on back, and the #80000000 background is black at half
     * alpha, so the screen behind is dimmed.
     */
    fun show(context: Context, data: ZjzOrderData.Data){
        per.goweii.anylayer.AnyLayer.dialog(context)
                .contentView(R.layout.dialog_id_photo_save)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .gravity(Gravity.TOP)
                .backgroundColorInt(Color.parseColor("#80000000"))
                .bindData(IdPhotoDialogBinder(data,context))
                .show()
    }

    /**
     * Keeps the order whose image paths and id the confirm actions use, and the context that the
     * email success toast needs.
     */
    class IdPhotoDialogBinder(val data: ZjzOrderData.Data, val context: Context): Layer.DataBinder {
        /**
         * Runs once for each shown layer: it looks up the views, sets the first option as
         * selected, then installs click handlers that all read and write the same captured
         * checkedId.
         */
        override fun bindData(layer: Layer) {

            // Each lookup is cast directly, so every id must exist in dialog_id_photo_save with
            // this view type, or the cast throws when the dialog opens.
            val ivClose: ImageView = layer.getView(R.id.iv_close) as ImageView

            val llSavePhone: LinearLayout = layer.getView(R.id.ll_save_phone) as LinearLayout
            val ivSavePhoneIcon: ImageView = layer.getView(R.id.iv_save_phone_icon) as ImageView
            val tvSavePhone: TextView = layer.getView(R.id.tv_save_phone) as TextView

            val llAcquireCode: LinearLayout = layer.getView(R.id.ll_acquire_code) as LinearLayout
            val ivAcquireCodeIcon: ImageView = layer.getView(R.id.iv_acquire_code_icon) as ImageView
            val tvAcquireCode: TextView = layer.getView(R.id.tv_acquire_code) as TextView

            val llSendEmail: LinearLayout = layer.getView(R.id.ll_send_email) as LinearLayout
            val ivSendEmailIcon: ImageView = layer.getView(R.id.iv_send_email_icon) as ImageView
            val tvSendEmail: TextView = layer.getView(R.id.tv_send_email) as TextView

            val llSavePhoneContent: LinearLayout = layer.getView(R.id.ll_save_phone_content) as LinearLayout
            val tvSavePhoneTips: TextView = layer.getView(R.id.tv_save_phone_tips) as TextView
            val llAcquireCodeContent: LinearLayout = layer.getView(R.id.ll_acquire_code_content) as LinearLayout
            val tvAcquireCodeTips: TextView = layer.getView(R.id.tv_acquire_code_tips) as TextView
            val llSendEmailContent: LinearLayout = layer.getView(R.id.ll_send_email_content) as LinearLayout

            // et1 to et4 are the email address, file name, title and body, in the order they are
            // validated on confirm and passed into ZJZSendSmsReq.
            val et1: EditText = layer.getView(R.id.et1) as EditText
            val et2: EditText = layer.getView(R.id.et2) as EditText
            val et3: EditText = layer.getView(R.id.et3) as EditText
            val et4: EditText = layer.getView(R.id.et4) as EditText

            val tvConfirm: TextView = layer.getView(R.id.tv_confirm) as TextView

            // The initial styling marks option 1 as selected: the first tab gets the checked
            // background and white text, and the other two get unchecked backgrounds and dark
            // text. It has to match the llSavePhone handler and the starting checkedId of 1.
            llSavePhone.setBackgroundResource(R.drawable.id_photo_dialog_checked)
            ivSavePhoneIcon.setImageResource(R.mipmap.id_photo_dialog_sj)
            tvSavePhone.setTextColor(android.graphics.Color.parseColor("#ffffff"))
            llAcquireCode.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ivAcquireCodeIcon.setImageResource(R.mipmap.id_photo_dialog_tqm)
            tvAcquireCode.setTextColor(android.graphics.Color.parseColor("#0A0606"))
            llSendEmail.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ivSendEmailIcon.setImageResource(R.mipmap.id_photo_dialog_yx)
            tvSendEmail.setTextColor(android.graphics.Color.parseColor("#0A0606"))
            tvConfirm.text = "保存至手机"

            // 1 is save to gallery, 2 is the browser-instruction panel and 3 is email. Because
            // this is a var captured by the lambdas below, a change made in an option handler is
            // seen by the confirm handler.
            var checkedId = 1

            val ssb1 = SpannableStringBuilder("若照片用于考试报名，请务必选择“发送至邮箱”的保存方式，选择“保存至手机”的保存方式，图片会被手机压缩，可能导致图片审核失败的问题")

            val ssb2 = SpannableStringBuilder("请在“电脑浏览器”中打开网址提取证件照")

            // Span offsets count characters and the end is exclusive. In ssb1, 16 to 21 covers
            // 发送至邮箱 and 31 to 36 covers 保存至手机, the text inside each pair of quotes. If either
            // sentence is edited, the offsets must be recounted.
            ssb1.setSpan(ForegroundColorSpan(Color.parseColor("#D56D6F")), 16, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb1.setSpan(ForegroundColorSpan(Color.parseColor("#D56D6F")), 31, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // In ssb2, 3 to 8 covers 电脑浏览器, the text between the quotes.
            ssb2.setSpan(ForegroundColorSpan(Color.parseColor("#D56D6F")), 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvSavePhoneTips.text = ssb1
            tvAcquireCodeTips.text = ssb2

            // Pre-fills the email form with the values stored after the last successful send; the
            // empty default is used when nothing has been saved yet.
            et1.setText(SPUtils.getInstance().get("zjz_address",""))
            et2.setText(SPUtils.getInstance().get("zjz_name",""))
            et3.setText(SPUtils.getInstance().get("zjz_title",""))
            et4.setText(SPUtils.getInstance().get("zjz_content",""))

            ivClose.setOnClickListener {
                layer.dismiss()
            }

            // Every option handler restyles all three tabs, not just the tapped one, so the
            // previous selection is cleared. It also swaps which content panel is visible and
            // updates the confirm label.
            llSavePhone.setOnClickListener {
                llSavePhone.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ivSavePhoneIcon.setImageResource(R.mipmap.id_photo_dialog_sj)
                tvSavePhone.setTextColor(android.graphics.Color.parseColor("#ffffff"))
                llAcquireCode.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ivAcquireCodeIcon.setImageResource(R.mipmap.id_photo_dialog_tqm)
                tvAcquireCode.setTextColor(android.graphics.Color.parseColor("#0A0606"))
                llSendEmail.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ivSendEmailIcon.setImageResource(R.mipmap.id_photo_dialog_yx)
                tvSendEmail.setTextColor(android.graphics.Color.parseColor("#0A0606"))
                llSavePhoneContent.visibility = View.VISIBLE
                llAcquireCodeContent.visibility = View.GONE
                llSendEmailContent.visibility = View.GONE
                tvConfirm.text = "保存至手机"
                checkedId = 1
            }

            llAcquireCode.setOnClickListener {
                llSavePhone.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ivSavePhoneIcon.setImageResource(R.mipmap.id_photo_dialog_sj2)
                tvSavePhone.setTextColor(android.graphics.Color.parseColor("#0A0606"))
                llAcquireCode.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ivAcquireCodeIcon.setImageResource(R.mipmap.id_photo_dialog_tqm2)
                tvAcquireCode.setTextColor(android.graphics.Color.parseColor("#ffffff"))
                llSendEmail.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ivSendEmailIcon.setImageResource(R.mipmap.id_photo_dialog_yx)
                tvSendEmail.setTextColor(android.graphics.Color.parseColor("#0A0606"))
                llSavePhoneContent.visibility = View.GONE
                llAcquireCodeContent.visibility = View.VISIBLE
                llSendEmailContent.visibility = View.GONE
                tvConfirm.text = "保存至手机"
                checkedId = 2
            }

            llSendEmail.setOnClickListener {
                llSavePhone.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ivSavePhoneIcon.setImageResource(R.mipmap.id_photo_dialog_sj2)
                tvSavePhone.setTextColor(android.graphics.Color.parseColor("#0A0606"))
                llAcquireCode.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
                ivAcquireCodeIcon.setImageResource(R.mipmap.id_photo_dialog_tqm)
                tvAcquireCode.setTextColor(android.graphics.Color.parseColor("#0A0606"))
                llSendEmail.setBackgroundResource(R.drawable.id_photo_dialog_checked)
                ivSendEmailIcon.setImageResource(R.mipmap.id_photo_dialog_yx2)
                tvSendEmail.setTextColor(android.graphics.Color.parseColor("#ffffff"))
                llSavePhoneContent.visibility = View.GONE
                llAcquireCodeContent.visibility = View.GONE
                llSendEmailContent.visibility = View.VISIBLE
                tvConfirm.text = "发送到指定邮箱"
                checkedId = 3
                // Moves focus to the email address field, the first one checked when confirm is
                // pressed.
                et1.requestFocus()
            }

            // Current input length of each field
            var et1Length = 0
            var et2Length = 0
            var et3Length = 0
            var et4Length = 0

            val listen1 = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    et1Length = s?.length ?: 0
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            }
            et1.addTextChangedListener(listen1)

            val listen2 = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    et2Length = s?.length ?: 0
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            }
            et2.addTextChangedListener(listen2)

            val listen3 = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    et3Length = s?.length ?: 0
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            }
            et3.addTextChangedListener(listen3)

            val listen4 = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    et4Length = s?.length ?: 0
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            }
            et4.addTextChangedListener(listen4)


            // The action depends on the checkedId left by the last option tap; the dialog starts
            // with option 1.
            tvConfirm.setOnClickListener {
                when (checkedId) {
                    1->{
                        // The download and gallery save run on a new plain thread so the main
                        // thread is not blocked, and every UI call inside goes back through
                        // MainThread.postBlock.
                        thread {
                            // res_photo and then print_url are handled in turn: each non-empty
                            // path is fetched through BitmapUtils.getBitMap with the host prefix
                            // added and saved under the CardPic name, while an empty path only
                            // dismisses the dialog.
                            if(data.res_photo.isNotEmpty()) {
                                BitmapUtils.saveGallery(BitmapUtils.getBitMap("http://images.example/"+data.res_photo),"CardPic")
                                MainThread.postBlock {
                                    ToastUtil.showToast("保存成功，请到手机相册查看")
                                    // Both halves can post a dismiss, and the user may already
                                    // have closed the dialog, so the isShow check keeps a later
                                    // post from dismissing a layer that is already gone.
                                    if (layer.isShow()) {
                                        layer.dismiss()
                                    }
                                }
                            } else {
                                MainThread.postBlock {
                                    if (layer.isShow()) {
                                        layer.dismiss()
                                    }
                                }
                            }

                            if(data.print_url.isNotEmpty()) {
                                BitmapUtils.saveGallery(BitmapUtils.getBitMap("http://images.example/"+data.print_url),"CardPic")
                                MainThread.postBlock {
                                    ToastUtil.showToast("保存成功，请到手机相册查看")
                                    if (layer.isShow()) {
                                        layer.dismiss()
                                    }
                                }
                            } else {
                                MainThread.postBlock {
                                    if (layer.isShow()) {
                                        layer.dismiss()
                                    }
                                }
                            }
                        }
                    }
                    // The email path checks the fields on the main thread before any request is
                    // made.
                    3->{

                        // Validation stops at the first failing field, shows a toast and leaves
                        // the dialog open. The order is: empty address, address format through
                        // InfoVerify.matchEmail, then file name, title and body.
                        if (et1.text.toString().isEmpty()){
                            ToastUtil.showToast("邮箱地址不允许为空")
                            return@setOnClickListener
                        }

                        if (!InfoVerify.matchEmail(et1.text.toString())){
                            ToastUtil.showToast("请输入正确的邮箱")
                            return@setOnClickListener
                        }

                        if (et2.text.toString().isEmpty()){
                            ToastUtil.showToast("文件名不允许为空")
                            return@setOnClickListener
                        }

                        if (et3.text.toString().isEmpty()){
                            ToastUtil.showToast("标题不允许为空")
                            return@setOnClickListener
                        }

                        if (et4.text.toString().isEmpty()){
                            ToastUtil.showToast("正文不允许为空")
                            return@setOnClickListener
                        }

                        // The order id and the four field texts are packed into a ZJZSendSmsReq,
                        // and getParams turns it into the JSON string. That same string is both
                        // the request body and the input of the signature.
                        val json = RetrofitManagerZjz.getInstance().getParams(ZJZSendSmsReq( data.id, et1.text.toString(),
                                et2.text.toString(), et3.text.toString(), et4.text.toString()))

                        // The body carries the JSON under the media type declared by
                        // RetrofitManagerZjz.JsonMediaType.
                        val body = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), json)

                        // The signature is the MD5 of the JSON followed by its length in decimal.
                        // For example, a 120-character json gives MD5Coder.encode(json + "120"),
                        // because Kotlin turns the Int into its digits when concatenating.
                        val sign = MD5Coder.encode(json + json.length)

                        // The sign is the first argument of sendZJZEmail, next to the body, and
                        // the call passes through the two RxAdapter transformers before it is
                        // subscribed.
                        RetrofitManagerZjz.getInstance().getmRetrofit()
                                .create(CommonService::class.java).sendZJZEmail(sign,body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<Any?>>>() {
                                    // Runs only when a response is delivered. It closes the
                                    // dialog, stores the four field values so the next opening
                                    // pre-fills them, and shows the success toast; error callbacks
                                    // come from ViewModelErrorObserver.
                                    override fun onNext(dto: RespDTO<BusDataDTO<Any?>>) {
                                        layer.dismiss()
                                        SPUtils.getInstance().put("zjz_address",et1.text.toString())
                                        SPUtils.getInstance().put("zjz_name",et2.text.toString())
                                        SPUtils.getInstance().put("zjz_title",et3.text.toString())
                                        SPUtils.getInstance().put("zjz_content",et4.text.toString())
                                        ToastUtil.showToast1(context,"邮件发送成功",1)
                                    }
                                })

                    }
                }
            }

        }
    }


}
