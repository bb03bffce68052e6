package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.event.EventMessage
import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import app.share.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ScanDeleteOrderReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import per.goweii.anylayer.DialogLayer

object ScanConfirmDialog {

    fun show(context: Context, data: ScanOrderData.Data) {
        j.a.a.d_2.b(context)
            .s0(R.layout.dialog_scan_confirm_edit)
            .o0(true)
            .N(true)
            .Z(DialogLayer.g_2.BOTTOM)
            .B0(Gravity.BOTTOM)
            .h0(Color.parseColor("#80000000"))
            .e(ScanConfirmBinder(data, context))
            .K()
    }

   class ScanConfirmBinder(private val data: ScanOrderData.Data, private val context: Context) : j.a.a.g_2.g_3 {
        override fun bindData(layer: j.a.a.g_2) {
            val editView = layer.p(R.id.tv_edit) as TextView
            val sendView = layer.p(R.id.tv_send) as TextView
            val deleteView = layer.p(R.id.tv_delete) as TextView
            val cancelView = layer.p(R.id.tv_cancel) as TextView
            if (data.getType() == 6) {
                sendView.visibility = View.VISIBLE
            } else {
                sendView.visibility = View.GONE
            }
            editView.setOnClickListener {
                layer.j()
                ScanEditDialog.show(context, data)
            }
            sendView.setOnClickListener {
                layer.j()
                ShareHelper.shareText(ActivityStackManager.getInstance().topActivity as FragmentActivity, "【"+ AppInfoUtils.getAppName()+"】请在浏览器打开：" + "http://files.example/" + data.getResult(), SHARE_MEDIA.WEIXIN)
            }
            deleteView.setOnClickListener {
                val dto = ScanDeleteOrderReq(data.getId())
                val requestBody = RetrofitManagerZjz.getInstance().getParams(dto)
                val requestBodyBuilder = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), requestBody)
                // The sign is the MD5 of the JSON body followed by its length
                val jsonStringBuilder = StringBuilder(requestBody)
                val mSign = MD5Coder.encode(jsonStringBuilder.append(jsonStringBuilder.length).toString())
                RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java).deleteScanOrder(mSign, requestBodyBuilder)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                        override fun onNext(t: RespDTO<Any>) {
                            EventBus.getDefault().post(EventMessage<Any>(15001))
                            layer.j()
                        }
                    })
            }
            cancelView.setOnClickListener(ScanConfirmCloseListener(layer))
        }

        class ScanConfirmCloseListener(private val layer: j.a.a.g_2) : View.OnClickListener {
            override fun onClick(v: View) {
                layer.j()
            }
        }

    }
}
