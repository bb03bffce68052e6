/*
 * Shows the result of one OCR scan and keeps a server-side order for it in step with that result.
 * The screen starts from an image file already saved by FileUtil and a recognition type taken from
 * the intent. The type decides which order type createOrder requests and which OcrHelper call then
 * runs on that file. Each OCR callback fills the EditText and calls uploadImage, which uploads the
 * file and then calls updateOrderStatus with the text. The loading dialog shown by createOrder
 * stays open until a failure in that chain or the final status update closes it. Once the user has
 * edited the text, the back button can send it through saveContent before the screen closes.
 */
package com.zaltavia.module_mine.activity

import android.graphics.BitmapFactory
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanBankData
import com.zaltavia.frame.api.bean.ScanBusinessLicenseData
import com.zaltavia.frame.api.bean.ScanCreateOrderData
import com.zaltavia.frame.api.bean.ScanQrcodeData
import com.zaltavia.frame.api.bean.ScanReceiptData
import com.zaltavia.frame.api.bean.ScanUploadData
import com.zaltavia.frame.api.bean.ScanWordData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ScanCreateOrderReq
import com.zaltavia.frame.api.dto.ScanUpdateOrderStatusReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.FileUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingScanDialog
import com.zaltavia.view.dialog.LoadingScanDialog2

import com.alibaba.android.arouter.facade.annotation.Route
import app.rx.ViewModelErrorObserver
import app.mine.dialog.ScanErrorDialog
import app.mine.dialog.ScanSaveResultDialog
import app.mine.dialog.ScanShareDialog
import app.file.OcrHelper
import app.share.ShareHelper

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Registered with ARouter under this path, so other screens open it by route. The caller must put
 * a string extra "obj" holding the recognition type, which initView reads.
 */
@Route(path = "/moduleMine/ScanRecognitionResultActivity", name = "识别结果主页面")
class ScanRecognitionResultActivity : BaseActivity() {
    /**
     * Set true by the edit button and read by the back button to decide whether to offer the save
     * prompt. It is cleared as soon as that prompt is shown.
     */
    var isEdited = false
    /**
     * Holds the "obj" intent extra, or "0" when it is absent. Only "1" to "5" match a branch in
     * initData and createOrder, so any other value leaves the screen with the preview image only.
     */
    var recognitionType: String = ""
    /**
     * Filled from the create-order response and later passed to saveContent. It stays empty if
     * order creation fails.
     */
    var orderId: String = ""
    /**
     * Filled only after uploadImage succeeds. It is empty before then, and the back-button save
     * passes it to saveContent.
     */
    var imageUrl: String = ""
    /**
     * "2" after a successful recognition and "3" after a failed one. It is empty until an OCR
     * callback has run.
     */
    var resultStatus: String = ""
    override fun getLayoutId() = R.layout.activity_scan_recognition_result

    /**
     * Reads recognitionType, which initView fills from the intent. If that field were still empty
     * here, no branch would match and no order would be created.
     */
    override fun initData() {
        when (recognitionType) {
            "1" -> {
                createOrder(1)
            }
            "2" -> {
                createOrder(2)
            }
            "3" -> {
                createOrder(3)
            }
            "4" -> {
                // The order type does not follow the recognition type here: "4" requests order
                // type 5 and "5" requests order type 4. The OCR branch in createOrder still keys
                // on recognitionType, so "4" runs QR code recognition and "5" runs receipt
                // recognition.
                createOrder(5)
            }
            "5" -> {
                createOrder(4)
            }
        }
    }

    /**
     * First step of the chain: create order, then recognize, then upload, then update status. OCR
     * starts only inside onNext, so a failed order request means no recognition runs at all.
     */
    fun createOrder(type: Int) {
        // This dialog closes through LoadingScanDialog.cancel in three places: the error handler
        // below, uploadImage's error handler, and UpdateStatusObserver.
        LoadingScanDialog.show(this)
        val params = RetrofitManagerZjz.getInstance()
            .getParams(ScanCreateOrderReq(type))
        // The request body is the JSON string from getParams, sent with the JSON media type
        // defined on RetrofitManagerZjz.
        val body = RequestBody.create(
            MediaType.get(RetrofitManagerZjz.JsonMediaType),
            params
        )
        // The sign is computed over the params string with its own length appended. For example,
        // params "abc" would be encoded as "abc3". updateOrderStatus, saveContent and uploadImage
        // build their signs the same way.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .createOrderSmw(sign, body)
            .compose<RespDTO<BusDataDTO<ScanCreateOrderData>>>(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<ScanCreateOrderData>>>())
            .compose<RespDTO<BusDataDTO<ScanCreateOrderData>>>(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<ScanCreateOrderData>>>())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ScanCreateOrderData>>>() {
                override fun onNext(o: RespDTO<BusDataDTO<ScanCreateOrderData>>) {
                    // The !! and the cast require the response to carry ScanCreateOrderData. A
                    // null data throws here, before orderId is set or any OCR starts.
                    orderId = (o.data!!.busData as ScanCreateOrderData).order_id
                    // All five branches read the same saved image file that initView showed as the
                    // preview. Each branch's onSuccess and onError call uploadImage with status
                    // "2" or "3".
                    when (recognitionType) {
                        "1" -> {
                            Log.e("cj", FileUtil.getSaveFile(Utils.getAppContext()).absolutePath)
                            // General text recognition on the saved file. The callback results
                            // arrive as JSON strings parsed with GsonUtil.
                            OcrHelper.recognizeText(
                                Utils.getAppContext(),
                                FileUtil.getSaveFile(Utils.getAppContext()).absolutePath,
                                object :
                                    OcrHelper.OcrCallback {
                                    override fun onSuccess(result: String?) {
                                        // A null result skips the whole block. In that case this
                                        // callback starts no upload and no status update.
                                        if (result != null) {
                                            var str = ""
                                            // Each words_result entry is followed by a newline.
                                            // For example, entries "A" and "B" give "A\nB\n".
                                            for (itemX in GsonUtil.GsonToBean(
                                                result,
                                                ScanWordData::class.java
                                            ).words_result) {
                                                str += itemX.words + "\n"
                                            }
                                            // An empty result becomes "无", so neither the field
                                            // nor the text sent with the status update is ever
                                            // blank.
                                            if (str.isEmpty()) {
                                                str = "无"
                                            }
                                            // The text is set before uploadImage runs, because
                                            // updateOrderStatus later reads its result from this
                                            // same EditText.
                                            findViewById<EditText>(R.id.et).setText(str)
                                            // Status "2" is the success path. uploadImage passes
                                            // it on to updateOrderStatus once the file upload
                                            // finishes.
                                            uploadImage(
                                                ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                                "2"
                                            )
                                            resultStatus = "2"
                                        }
                                    }

                                    // On failure the field shows "无", the order is reported with
                                    // status "3", and an error dialog opens. Either button on that
                                    // dialog closes the screen.
                                    override fun onError(result: String?) {
                                        findViewById<EditText>(R.id.et).setText("无")
                                        uploadImage(
                                            ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                            "3"
                                        )
                                        resultStatus = "3"
                                        ScanErrorDialog.show(
                                            this@ScanRecognitionResultActivity,
                                            object :
                                                ScanErrorDialog.ScanErrorListener {
                                                override fun onConfirm() {
                                                    finish()
                                                }

                                                override fun cancel() {
                                                    finish()
                                                }
                                            })
                                    }

                                })
                        }
                        "2" -> {
                            // Bank card recognition. Only bank_card_number from the parsed result
                            // is shown.
                            OcrHelper.recognizeBankCard(
                                Utils.getAppContext(),
                                FileUtil.getSaveFile(Utils.getAppContext()).absolutePath,
                                object :
                                    OcrHelper.OcrCallback {
                                    override fun onSuccess(result: String?) {
                                        Log.e("XXXXXXXXXXX2", result ?: "2222")
                                        if (result != null) {
                                            var str = GsonUtil.GsonToBean(
                                                result,
                                                ScanBankData::class.java
                                            ).result.bank_card_number
                                            // An empty card number becomes "无", the same rule as
                                            // in the text branch.
                                            if (str.isEmpty()) {
                                                str = "无"
                                            }
                                            findViewById<EditText>(R.id.et).setText(str)
                                            uploadImage(
                                                ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                                "2"
                                            )
                                            resultStatus = "2"
                                        }
                                    }

                                    override fun onError(result: String?) {
                                        findViewById<EditText>(R.id.et).setText("无")
                                        uploadImage(
                                            ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                            "3"
                                        )
                                        resultStatus = "3"
                                        ScanErrorDialog.show(
                                            this@ScanRecognitionResultActivity,
                                            object :
                                                ScanErrorDialog.ScanErrorListener {
                                                override fun onConfirm() {
                                                    finish()
                                                }

                                                override fun cancel() {
                                                    finish()
                                                }
                                            })
                                    }

                                })
                        }
                        "3" -> {
                            // Business license recognition. The JSON keys are renamed before
                            // parsing so they match the field names of ScanBusinessLicenseData.
                            OcrHelper.recognizeBusinessLicense(
                                Utils.getAppContext(),
                                FileUtil.getSaveFile(Utils.getAppContext()).absolutePath,
                                object :
                                    OcrHelper.OcrCallback {
                                    override fun onSuccess(result: String?) {
                                        Log.e("XXXXXXXXXXX3", result ?: "3333")

                                        // The renaming works on the whole raw string. For example,
                                        // a key "法人" becomes "fr" and is then read as
                                        // words_result.fr.words.
                                        if (result != null) {
                                            // 中文字段名替换为拼音缩写, 以便映射到实体类
                                            val dataStr = result.replace("经营范围", "jyfw").replace("组成形式", "zcxs")
                                                .replace("法人", "fr").replace("证件编号", "zjbh")
                                                .replace("注册资本", "zczb")
                                                .replace("单位名称", "dwmc").replace("社会信用代码", "shxydm")
                                                .replace("实收资本", "sszb")
                                                .replace("核准日期", "hzrq").replace("成立日期", "clrq")
                                                .replace("税务登记号", "swdjh")
                                                .replace("地址", "dz").replace("登记机关", "djjg")
                                                .replace("类型", "lx")
                                            // Builds fourteen labelled lines in a fixed order:
                                            // scope, form, legal person, and so on, ending with
                                            // type. The last line has no trailing newline. dataStr
                                            // is parsed again for every field, so a missing field
                                            // object in the parsed result fails at that field's
                                            // access.
                                            var str =
                                                "经营范围:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.jyfw.words +
                                                        "\n" + "组成形式:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.zcxs.words + "\n" +
                                                        "法人:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.fr.words + "\n" +
                                                        "证件编号:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.zjbh.words + "\n" +
                                                        "注册资本:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.zczb.words + "\n" +
                                                        "单位名称:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.dwmc.words + "\n" +
                                                        "社会信用代码:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.shxydm.words + "\n" +
                                                        "实收资本:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.sszb.words + "\n" +
                                                        "核准日期:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.hzrq.words + "\n" +
                                                        "成立日期:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.clrq.words + "\n" +
                                                        "税务登记号:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.swdjh.words + "\n" +
                                                        "地址:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.dz.words + "\n" +
                                                        "登记机关:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.djjg.words + "\n" +
                                                        "类型:" + GsonUtil.GsonToBean(
                                                    dataStr,
                                                    ScanBusinessLicenseData::class.java
                                                ).words_result.lx.words

                                            if (str.isEmpty()) {
                                                str = "无"
                                            }
                                            // The labels are always present, so the text written
                                            // here always contains at least the fourteen label
                                            // prefixes.
                                            findViewById<EditText>(R.id.et).setText(str)
                                            uploadImage(
                                                ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                                "2"
                                            )
                                            resultStatus = "2"
                                        }
                                    }

                                    override fun onError(result: String?) {
                                        findViewById<EditText>(R.id.et).setText("无")
                                        uploadImage(
                                            ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                            "3"
                                        )
                                        resultStatus = "3"
                                        ScanErrorDialog.show(
                                            this@ScanRecognitionResultActivity,
                                            object :
                                                ScanErrorDialog.ScanErrorListener {
                                                override fun onConfirm() {
                                                    finish()
                                                }

                                                override fun cancel() {
                                                    finish()
                                                }
                                            })
                                    }

                                })
                        }
                        "4" -> {
                            //二维码识别
                            OcrHelper.recognizeQrcode(
                                Utils.getAppContext(),
                                FileUtil.getSaveFile(Utils.getAppContext()).absolutePath,
                                object :
                                    OcrHelper.OcrCallback {
                                    // QR code recognition. Each code result carries a list of
                                    // texts.
                                    override fun onSuccess(result: String?) {
                                        Log.e("XXXXXXXXXXX4", result ?: "4444")
                                        if (result != null) {
                                            var str = ""
                                            // The code results are flattened one text per line.
                                            // For example, two codes with texts ["x"] and
                                            // ["y","z"] give "x\ny\nz\n".
                                            for (item in GsonUtil.GsonToBean(
                                                result,
                                                ScanQrcodeData::class.java
                                            ).codes_result) {
                                                for (itemX in item.text) {
                                                    str += itemX + "\n"
                                                }
                                            }
                                            if (str.isEmpty()) {
                                                str = "无"
                                            }
                                            findViewById<EditText>(R.id.et).setText(str)
                                            uploadImage(
                                                ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                                "2"
                                            )
                                            resultStatus = "2"
                                        }
                                    }

                                    override fun onError(result: String?) {
                                        findViewById<EditText>(R.id.et).setText("无")
                                        uploadImage(
                                            ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                            "3"
                                        )
                                        resultStatus = "3"
                                        ScanErrorDialog.show(
                                            this@ScanRecognitionResultActivity,
                                            object :
                                                ScanErrorDialog.ScanErrorListener {
                                                override fun onConfirm() {
                                                    finish()
                                                }

                                                override fun cancel() {
                                                    finish()
                                                }
                                            })
                                    }

                                })
                        }
                        "5" -> {
                            // Receipt recognition. It joins words_result entries one per line, the
                            // same way as the text branch.
                            OcrHelper.recognizeReceipt(
                                Utils.getAppContext(),
                                FileUtil.getSaveFile(Utils.getAppContext()).absolutePath,
                                object :
                                    OcrHelper.OcrCallback {
                                    override fun onSuccess(result: String?) {
                                        Log.e("XXXXXXXXXXX5", result ?: "5555")
                                        if (result != null) {
                                            var str = ""
                                            for (itemX in GsonUtil.GsonToBean(
                                                result,
                                                ScanReceiptData::class.java
                                            ).words_result) {
                                                str += itemX.words + "\n"
                                            }
                                            if (str.isEmpty()) {
                                                str = "无"
                                            }
                                            findViewById<EditText>(R.id.et).setText(str)
                                            uploadImage(
                                                ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                                "2"
                                            )
                                            resultStatus = "2"
                                        }
                                    }

                                    override fun onError(result: String?) {
                                        findViewById<EditText>(R.id.et).setText("无")
                                        uploadImage(
                                            ((o.data!!.busData) as ScanCreateOrderData).order_id,
                                            "3"
                                        )
                                        resultStatus = "3"
                                        ScanErrorDialog.show(
                                            this@ScanRecognitionResultActivity,
                                            object :
                                                ScanErrorDialog.ScanErrorListener {
                                                override fun onConfirm() {
                                                    finish()
                                                }

                                                override fun cancel() {
                                                    finish()
                                                }
                                            })
                                    }
                                })
                        }
                    }
                }

                // Only the dialog is closed here. orderId stays empty and no recognition or upload
                // runs, so the screen is left showing just the preview.
                override fun onError(e: Throwable) {
                    LoadingScanDialog.cancel()
                }
            })
    }

    fun isLoginRequired(): Boolean = false

    /**
     * The copy and export buttons act only when the field has text. The edit button unlocks the
     * field that initView locked.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Without edits, back simply finishes. With edits, the save prompt decides between
            // saving and leaving.
            if (isEdited) {
                ScanSaveResultDialog.show(
                    this@ScanRecognitionResultActivity,
                    object : ScanSaveResultDialog.ConfirmListener {
                        override fun cancel() {
                            finish()
                        }

                        // Saves the current field text. The screen finishes only when the save
                        // succeeds, in saveContent's onNext.
                        override fun confirm() {
                            saveContent(
                                orderId,
                                resultStatus,
                                imageUrl,
                                findViewById<EditText>(R.id.et).text.toString()
                            )
                        }

                    })
                // The flag is cleared right after the prompt opens, whatever the user then picks.
                // A second back tap after a failed save or a dismissed prompt therefore finishes
                // without asking.
                isEdited = false
            } else {
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.ll_copy).setOnClickListener {
            // An empty field is not copied, and no toast is shown.
            if (findViewById<EditText>(R.id.et).text.isNotEmpty()) {
                CopyUtils.copyText(findViewById<EditText>(R.id.et).text.toString())
                ToastUtil.showToast("已复制到剪贴板")
            }
        }

        findViewById<LinearLayout>(R.id.ll_edit).setOnClickListener {
            // Makes the locked EditText editable and places the cursor at the end of the text. It
            // also marks the result as edited, so back will prompt to save.
            findViewById<EditText>(R.id.et).isFocusable = true
            findViewById<EditText>(R.id.et).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.et).requestFocus()
            findViewById<EditText>(R.id.et).setSelection(findViewById<EditText>(R.id.et).text.length)
            isEdited = true
        }

        findViewById<LinearLayout>(R.id.ll_reset).setOnClickListener {

        }

        findViewById<LinearLayout>(R.id.ll_export).setOnClickListener {
            // The share dialog opens only when there is text. Only the WeChat choice sends
            // anything.
            if (findViewById<EditText>(R.id.et).text.isNotEmpty()) {
                ScanShareDialog.show(
                    this@ScanRecognitionResultActivity,
                    object : ScanShareDialog.ShareListener {
                        // Shares the field's current text, including any edits, as plain text to
                        // WeChat through ShareHelper.
                        override fun onShareWechat() {
                            ShareHelper.shareText(
                                this@ScanRecognitionResultActivity,
                                findViewById<EditText>(R.id.et).text.toString(),
                                SHARE_MEDIA.WEIXIN
                            )
                        }

                        override fun onShareQq() {

                        }

                    })
            }
        }

    }

    /**
     * Runs the view setup that initData relies on: it fills recognitionType and locks the text
     * field.
     */
    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        // A missing extra becomes "0", which matches no branch in initData.
        recognitionType = intent.getStringExtra("obj") ?: "0"
        // The field starts read-only. Only the edit button makes it focusable again.
        findViewById<EditText>(R.id.et).isFocusable = false
        findViewById<EditText>(R.id.et).isFocusableInTouchMode = false
        // Decodes the same saved file the OCR calls read and hands the bitmap to Glide as the
        // background image.
        val bitmap =
            BitmapFactory.decodeFile(FileUtil.getSaveFile(Utils.getAppContext()).absolutePath)
        Glide.with(this)
            .load(bitmap)
            .into(findViewById<ImageView>(R.id.iv_bg))
    }

    /**
     * Last request of the scan chain. It sends the order id, status, uploaded image URL and
     * recognized text, and its observer closes the loading dialog whether it succeeds or fails.
     */
    fun updateOrderStatus(
        orderId: String,
        status: String,
        head_img: String,
        result: String
    ) {
        val params = RetrofitManagerZjz.getInstance()
            .getParams(ScanUpdateOrderStatusReq(orderId, status, head_img, result))
        val body = RequestBody.create(
            MediaType.get(RetrofitManagerZjz.JsonMediaType),
            params
        )
        // Signed the same way as createOrder: the params string with its length appended.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .updateScanOrderStatus(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(UpdateStatusObserver())
    }

    /**
     * Sends the edited text through updateScanContent while LoadingScanDialog2 is shown. On
     * success it toasts and finishes; on failure it toasts and stays open.
     */
    fun saveContent(orderId: String, status: String, head_img: String, result: String) {
        LoadingScanDialog2.show(this)
        // The request fills only the order id and the result text. Status and image fields are
        // sent as empty strings.
        val params = RetrofitManagerZjz.getInstance()
            .getParams(ScanUpdateOrderStatusReq(orderId, "", "", result))
        val body = RequestBody.create(
            MediaType.get(RetrofitManagerZjz.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .updateScanContent(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<out Any>>() {
                // Closing the dialog before finish leaves no dialog attached to the closing
                // screen.
                override fun onNext(t: RespDTO<out Any>) {
                    ToastUtil.showToast("保存成功")
                    LoadingScanDialog2.cancel()
                    finish()
                }

                // The screen stays open after a failure. Because isEdited was already cleared, the
                // next back tap finishes without another prompt.
                override fun onError(e: Throwable) {
                    ToastUtil.showToast("保存失败")
                    LoadingScanDialog2.cancel()
                }
            })
    }

    /**
     * Closes the loading dialog opened in createOrder at the end of the scan chain, on both
     * success and error. As a nested non-inner class it uses only the static dialog call and holds
     * no reference to the activity.
     */
    private class UpdateStatusObserver : ViewModelErrorObserver<RespDTO<out Any>>() {
        override fun onNext(t: RespDTO<out Any>) {
            LoadingScanDialog.cancel()
        }

        override fun onError(e: Throwable) {
            LoadingScanDialog.cancel()
        }
    }

    /**
     * Uploads the saved image as a multipart file, then reports the order status. status decides
     * between "2" and "3", and the text is read from the field when the upload completes.
     */
    fun uploadImage(orderId: String, status: String) {
        val file = File(FileUtil.getSaveFile(Utils.getAppContext()).absolutePath)
        // These params serve only as input to the sign. They are not sent as a request part.
        val params = RetrofitManagerZjz.getInstance().getParamsZb(null)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The file goes in a form part named "uploadFile" under its own name. The file name is
        // also sent again as a separate description part.
        val part = MultipartBody.Part.createFormData("uploadFile", file.name, requestBody)
        val description = RequestBody.create(MediaType.parse("multipart/form-data"), file.name)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .uploadFileSmw(sign, description, part)
            .compose<ScanUploadData>(RxAdapter.schedulersTransformer<ScanUploadData>())
            .compose<ScanUploadData>(RxAdapter.exceptionTransformer<ScanUploadData>())
            .subscribe(object : ViewModelErrorObserver<ScanUploadData>() {
                override fun onNext(data: ScanUploadData) {
                    // Builds imageUrl by adding the returned path to a fixed base. Both
                    // updateOrderStatus and the later back-button save pass this value.
                    imageUrl = "http://files.example/" + data.path
                    // Any status other than "2" is reported as "3". The text is read now, so edits
                    // made while the upload was running are included.
                    if (status == "2") {
                        updateOrderStatus(
                            orderId,
                            "2",
                            imageUrl,
                            findViewById<EditText>(R.id.et).text.toString()
                        )
                    } else {
                        updateOrderStatus(
                            orderId,
                            "3",
                            imageUrl,
                            findViewById<EditText>(R.id.et).text.toString()
                        )
                    }
                }

                // An upload failure only closes the loading dialog. updateOrderStatus is never
                // called, and imageUrl stays empty.
                override fun onError(e: Throwable) {
                    LoadingScanDialog.cancel()
                }
            })
    }
}
