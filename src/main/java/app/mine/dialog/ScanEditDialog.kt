/*
 * Lets the user rename a scan order through a centred dialog with a text field. Its confirm button
 * sends the new title and the order id to the server. The request body and its MD5 sign are built
 * the same way as the delete request in ScanConfirmDialog. On success, event 15001 is posted on
 * the default EventBus before the dialog closes. An empty field only shows a toast, and the close
 * button, outside taps and back simply dismiss.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ScanEditOrderTitleReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import app.rx.ViewModelErrorObserver
import com.app.base.common.event.EventMessage
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object ScanEditDialog {

    fun show(context: Context, data: ScanOrderData.Data) {
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.dialog_scan_edit)
            .cancelableOnTouchOutside(true)
            .cancelableOnClickKeyBack(true)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(ScanEditBinder(data))
            .show()
    }

    class ScanEditBinder(private val data: ScanOrderData.Data) : per.goweii.anylayer.Layer.DataBinder {
        override fun bindData(layer: per.goweii.anylayer.Layer) {
            val closeView = layer.getView(R.id.iv_close) as ImageView
            val editText = layer.getView(R.id.et) as EditText
            val confirmView = layer.getView(R.id.tv_confirm) as TextView
            closeView.setOnClickListener(ScanEditCloseListener(layer))
            confirmView.setOnClickListener {
                // Only a zero-length field is rejected; a title made only of spaces passes this
                // check and is sent as typed, without trimming.
                if (editText.text.isNotEmpty()) {
                    val dto = ScanEditOrderTitleReq(data.id, editText.text.toString())
                    val requestBody = RetrofitManagerZjz.getInstance().getParams(dto)
                    val requestBodyBuilder = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), requestBody)
                    // The sign is the MD5 of the JSON body followed by its length
                    val jsonStringBuilder = StringBuilder(requestBody)
                    // The appended number is the body's length in UTF-16 characters, taken before
                    // the append. A title in Chinese characters therefore adds less to it than its
                    // UTF-8 byte count.
                    val mSign = MD5Coder.encode(jsonStringBuilder.append(jsonStringBuilder.length).toString())
                    RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java).updateScanOrderTitle(mSign, requestBodyBuilder)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                            // The dialog closes only on success, so after a failed request the
                            // typed title stays in the field for another try.
                            override fun onNext(t: RespDTO<Any>) {
                                EventBus.getDefault().post(EventMessage<Any>(15001))
                                layer.dismiss()
                            }
                        })
                } else {
                    ToastUtil.showToast("标题不能为空")
                }
            }
        }

        class ScanEditCloseListener(private val layer: per.goweii.anylayer.Layer) : View.OnClickListener {
            override fun onClick(v: View) {
                layer.dismiss()
            }
        }
    }
}
