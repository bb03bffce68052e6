/*
 * Shows a server-made preview of an ID photo on a choice of white, blue or red backgrounds and
 * passes the picked colour to the next screen. initData reads the object id from the intent and
 * the base64 photo from shared preferences, then loadPreviewData sends two signed requests at
 * once. The detail response decides which colour frames show, which one starts checked, and the
 * size and print labels. The preview response stores the photo key and URL sets in companion
 * fields and loads the image for the first visible frame. The two responses can arrive in either
 * order, so the first image shown depends on the frame visibility at that moment.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.bean.ZjzPreviewData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZJZPreviewReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingZjzDialog
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import app.rx.ViewModelObserver
import app.mine.dialog.PhotoErrorDialog
import kotlinx.android.synthetic.main.activity_id_photo_preview_edit.*
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(
    path = "/moduleMine/IdPhotoPreviewEditActivity",
    name = "证件照预览编辑主页面"
)
class IdPhotoPreviewEditActivity : BaseActivity() {
    /**
     * Companion fields live for the whole process, not one activity instance, and keep their last
     * values until the next request overwrites them.
     */
    companion object {
        /**
         * Taken from the "obj" intent extra, 0 when absent, and sent as a string in both requests.
         */
        var objId: Int = 0
        var previewUrls: ZjzPreviewData.Urls? = null
        var printPreviewUrls: ZjzPreviewData.Urls? = null
        var base64Image = ""
        var title = ""
        var photoKey = ""
    }

    /**
     * Every colour frame's image URL is read from this; it stays null until the preview response
     * arrives.
     */
    private var adList: List<NativeUnifiedADData>? = null
    /**
     * 选中颜色
     */
    var selectedColor = "white"

    override fun getLayoutId() = R.layout.activity_id_photo_preview_edit

    override fun getToolbarTitle() = "预览编辑"

    override fun initView() {
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun initData() {
        objId = intent.getIntExtra("obj", 0)

        // Read before loadPreviewData because the preview request body carries this image.
        base64Image = SPUtils.getInstance().get("zjz_base64", "") as String

        loadPreviewData()
    }

    @SuppressLint("IntentReset")
    override fun initListener() {
        // Each frame handler checks its own mark, clears the other two and loads its URL; before
        // the preview response arrives, previewUrls?.white yields null.
        fl1.setOnClickListener {
            tv_checked1.text = "√"
            tv_checked2.text = ""
            tv_checked3.text = ""
            Glide.with(this).load(previewUrls?.white).into(iv_head)

            selectedColor = "white"
        }
        fl2.setOnClickListener {
            tv_checked1.text = ""
            tv_checked2.text = "√"
            tv_checked3.text = ""
            Glide.with(this).load(previewUrls?.blue).into(iv_head)

            selectedColor = "blue"
        }
        fl3.setOnClickListener {
            tv_checked1.text = ""
            tv_checked2.text = ""
            tv_checked3.text = "√"
            Glide.with(this).load(previewUrls?.red).into(iv_head)

            selectedColor = "red"
        }

        // The colour string goes to the next route as its object, and finish removes this screen
        // from the back stack.
        tv_confirm.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoChooseTypeActivity", selectedColor)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    //获取证件照数据
    fun loadPreviewData() {
        // Signing scheme: MD5 of the JSON followed by its length, so a 20-character body is hashed
        // as the body plus "20".
        val detailJson = RetrofitManagerZjz.getInstance().getParams(ZbIdReq(objId.toString()))
        val detailRequest = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), detailJson)
        val detailSign = MD5Coder.encode(detailJson + detailJson.length)
        RetrofitManagerZjz.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getDetailById(detailSign, detailRequest)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ZjzConfigData.Child>>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(t: RespDTO<BusDataDTO<ZjzConfigData.Child>>) {
                    // All frames are hidden first so only colours named in the response appear;
                    // any other colour name shows nothing.
                    fl1.visibility = View.GONE
                    fl2.visibility = View.GONE
                    fl3.visibility = View.GONE
                    val busData = t.data.busData
                    busData.color.forEach {
                        if (it == "white") {
                            fl1.visibility = View.VISIBLE
                        }
                        if (it == "blue") {
                            fl2.visibility = View.VISIBLE
                        }
                        if (it == "red") {
                            fl3.visibility = View.VISIBLE
                        }
                    }
                    // Default pick follows the order white, blue, red: a list of ["blue","red"]
                    // checks blue. If no frame is visible, selectedColor keeps its earlier value.
                    if (fl1.visibility == View.VISIBLE) {
                        tv_checked1.text = "√"
                        tv_checked2.text = ""
                        tv_checked3.text = ""
                        selectedColor = "white"
                    } else if (fl2.visibility == View.VISIBLE) {
                        tv_checked1.text = ""
                        tv_checked2.text = "√"
                        tv_checked3.text = ""
                        selectedColor = "blue"
                    } else if (fl3.visibility == View.VISIBLE) {
                        tv_checked1.text = ""
                        tv_checked2.text = ""
                        tv_checked3.text = "√"
                        selectedColor = "red"
                    }
                    // Reads indexes 0 and 1, so size and spec each need at least two entries; size
                    // ["295","413"] shows "295px" and "413px", and spec values get "mm".
                    tv_top.text = busData.size[0] + "px"
                    tv_left.text = busData.size[1] + "px"

                    tv_bottom.text = busData.spec[0] + "mm"
                    tv_right.text = busData.spec[1] + "mm"
                    // Qualified with the class name so the companion title is set, not the
                    // activity's own title property.
                    IdPhotoPreviewEditActivity.title = busData.title
                }

            })

        // Only the preview request uses the loading dialog; both its onNext and onError cancel it.
        LoadingZjzDialog.show(this)

        val json = RetrofitManagerZjz.getInstance()
            .getParams(ZJZPreviewReq(base64Image, objId.toString()))
        val request =
            RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), json)
        // Same signing as the detail request, over the JSON holding the base64 image and object
        // id.
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .previewZJZ(sign, request)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelObserver<RespDTO<BusDataDTO<ZjzPreviewData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<ZjzPreviewData>>) {
                    // Stored in the companion so it outlives this screen along with both URL sets.
                    photoKey = t.data.busData.photo_key

                    previewUrls = t.data.busData.preview_urls
                    printPreviewUrls = t.data.busData.print_preview_urls

                    // Uses the same white, blue, red order as the default check, so the image
                    // matches the checked frame only if the detail response has already set
                    // visibility.
                    if (fl1.visibility == View.VISIBLE) {
                        Glide.with(this@IdPhotoPreviewEditActivity).load(t.data.busData.preview_urls.white).into(iv_head)
                    } else if (fl2.visibility == View.VISIBLE) {
                        Glide.with(this@IdPhotoPreviewEditActivity).load(t.data.busData.preview_urls.blue).into(iv_head)
                    } else if (fl3.visibility == View.VISIBLE) {
                        Glide.with(this@IdPhotoPreviewEditActivity).load(t.data.busData.preview_urls.red).into(iv_head)
                    }

                    LoadingZjzDialog.cancel()
                }

                override fun onError(t: Throwable) {
                    LoadingZjzDialog.cancel()
                    // The dialog's only action closes this screen, so a failed preview leaves
                    // nothing to edit.
                    PhotoErrorDialog.show(this@IdPhotoPreviewEditActivity, object : PhotoErrorDialog.PhotoErrorListener {
                        override fun onConfirm() {
                            finish()
                        }
                    })
                }
            })
    }
}
