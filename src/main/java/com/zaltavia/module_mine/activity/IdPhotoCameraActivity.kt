/*
 * Runs the ID-photo capture screen. It reads an integer capture type from the launching intent and
 * passes it, with the tv view, to an IdPhotoCamera helper. It also posts the same type to the
 * detail endpoint so the chosen spec title can be shown. The shutter either captures at once or,
 * when the delay toggle is on, runs a one-second RxJava countdown before calling takePicture.
 * Picking an album image instead scales it, stores it as Base64 in SPUtils and opens the
 * preview-edit route with the same type, while onDestroy releases the helper and any running
 * timer.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.View
import app.file.IdPhotoCamera
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_id_photo_camare.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

@Route(path = "/moduleMine/IdPhotoCameraActivity", name = "证件照照相主页面")
class IdPhotoCameraActivity : BaseActivity() {

    private lateinit var mCamera2Helper: IdPhotoCamera
    /**
     * Number of one-second ticks the delayed shutter waits; when this is 5, the fifth tick is the
     * one that fires takePicture.
     */
    var countDownSeconds = 5
    private var timerDisposable: Disposable? = null
    var captureType = 0
    var delayState = 0
    override fun getLayoutId(): Int = R.layout.activity_id_photo_camare

    override fun isImmersive(): Boolean = false

    override fun initData() {
        // Defaults to 0 when the launcher put no "obj" extra; the same value is later forwarded to
        // the preview-edit route.
        captureType = intent.getIntExtra("obj", 0)
        mCamera2Helper = IdPhotoCamera(this, tv,captureType)

        val childStr = captureType.toString()
        val childId = ZbIdReq(childStr)
        // The body is the type as a string, wrapped in ZbIdReq and serialized by the Retrofit
        // manager. The signature below hashes this same JSON text followed by its length: a
        // 12-character JSON is hashed as that JSON plus "12".
        val json = RetrofitManagerZjz.getInstance().getParams(childId)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), json)

        // 生成签名
        val sign = MD5Coder.encode(json+json.length)

        // Only onNext is handled here and failures go to ViewModelErrorObserver's own handling, so
        // the spec label is set only when a response arrives.
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java).getDetailById(sign, body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<ZjzConfigData.Child>>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<ZjzConfigData.Child>>>())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ZjzConfigData.Child>>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(dto: RespDTO<BusDataDTO<ZjzConfigData.Child>>) {
                    tv_gg.text = "已选规格："+dto.data.busData.title
                }
            })

        fl_take_photo.isEnabled = true
    }

    override fun initListener() {
        iv_close.setOnClickListener {
            finish()
        }
        iv_gl.setOnClickListener {

        }

        // The delay setting is not kept in a field; it is only which of iv_yc1 and fl_yc2 is
        // visible, and the shutter reads iv_yc1's visibility to decide.
        iv_yc1.setOnClickListener {
            iv_yc1.visibility = View.GONE
            fl_yc2.visibility = View.VISIBLE
            ToastUtil.showToast("拍摄延时开启")
        }

        fl_yc2.setOnClickListener {
            iv_yc1.visibility = View.VISIBLE
            fl_yc2.visibility = View.GONE
            ToastUtil.showToast("拍摄延时关闭")
        }

        iv_album.setOnClickListener {
            val photoIntent =
                Intent("android.intent.action.GET_CONTENT")
            photoIntent.addCategory(Intent.CATEGORY_OPENABLE)
            photoIntent.type = "image/*"
            startActivityForResult(
                Intent.createChooser(photoIntent, "选择相册"),
                102
            )
        }

        fl_take_photo.setOnClickListener {
            // Delayed capture is on while iv_yc1 is hidden
            if(iv_yc1.visibility != View.VISIBLE){
                // A still-running countdown is disposed before a new one starts, so two timers
                // cannot both reach takePicture.
                if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                    timerDisposable?.dispose()
                }
                // The button stays disabled for the whole countdown and is re-enabled only on the
                // final tick.
                fl_take_photo.isEnabled = false
                tv_count_down.visibility = View.VISIBLE
                var count = 0
                timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // With countDownSeconds = 5, ticks 1 to 4 show 4, 3, 2 and 1. Tick 5 hides
                        // the label, captures and disposes the timer, so the photo is taken about
                        // five seconds after the tap.
                        if (++count == countDownSeconds) {
                            tv_count_down.visibility = View.GONE
                            mCamera2Helper.takePicture()
                            timerDisposable?.dispose()

                            fl_take_photo.isEnabled = true
                        }

                        // This also runs on the final tick, writing 0 into the label that was just
                        // hidden.
                        tv_count_down.text = (countDownSeconds - count).toString()
                    }
                    .doOnComplete(CompleteLogAction)
                    .doOnError(ErrorLogConsumer)
                    .subscribe()
            }else{
                // Without the delay, the button is locked for 2000 ms so rapid taps cannot start
                // several captures in a row.
                fl_take_photo.isEnabled = false
                postDelayed(2000) {
                    fl_take_photo.isEnabled = true
                }
                mCamera2Helper.takePicture()
            }
        }

        iv_exchange.setOnClickListener {
            mCamera2Helper.switchCamera()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
    }

    /**
     * These are logging callbacks for the countdown stream. Disposing a stream does not call
     * onComplete, so a normal delayed capture never logs "complete".
     */
    private object CompleteLogAction : Action {
        override fun run() {
            Log.e("XXXXXX", "complete")
        }
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Log.e("XXXXXX", "throw:$throwable")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 102 matches the request code used by the album picker above; a null result intent
            // leaves the screen unchanged.
            102 -> try {
                val uri: Uri
                if (data != null) {
                    uri = data.data!!
                    val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri))
                    // The picked image is downscaled with scaled1500Bitmap before Base64 encoding.
                    // It reaches the preview screen through SPUtils under zjz_base64, not through
                    // the intent.
                    val base64 = BitmapUtils.bitmapToBase64(BitmapUtils.scaled1500Bitmap(bitmap))
                    SPUtils.getInstance().put("zjz_base64",base64)
                    ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoPreviewEditActivity",captureType)
                    finish()
                }
            } catch (e: Exception) {
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer here stops any pending countdown tick from calling the helper after
        // it has been closed.
        mCamera2Helper.closeCamera()
        mCamera2Helper.stopBackgroundThread()
        timerDisposable?.dispose()
    }

}
