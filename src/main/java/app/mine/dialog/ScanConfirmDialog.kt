/*
 * Opens a bottom sheet of actions for one scan order: edit its title, send a link, delete it, or
 * cancel. Edit closes the sheet and passes the same order to ScanEditDialog. Send shares a text
 * link to WeChat. Delete calls the server and, on success, posts event 15001 on the default
 * EventBus, the same code ScanEditDialog posts after a rename. Outside taps, the back key and
 * cancel only dismiss the sheet.
 */
package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.base.common.event.EventMessage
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
import org.greenrobot.eventbus.EventBus
import per.goweii.anylayer.DialogLayer

object ScanConfirmDialog {

    fun show(context: Context, data: ScanOrderData.Data) {
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.dialog_scan_confirm_edit)
            .cancelableOnTouchOutside(true)
            .cancelableOnClickKeyBack(true)
            .animStyle(DialogLayer.AnimStyle.BOTTOM)
            .gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .bindData(ScanConfirmBinder(data, context))
            .show()
    }

   class ScanConfirmBinder(private val data: ScanOrderData.Data, private val context: Context) : per.goweii.anylayer.Layer.DataBinder {
        override fun bindData(layer: per.goweii.anylayer.Layer) {
            val editView = layer.getView(R.id.tv_edit) as TextView
            val sendView = layer.getView(R.id.tv_send) as TextView
            val deleteView = layer.getView(R.id.tv_delete) as TextView
            val cancelView = layer.getView(R.id.tv_cancel) as TextView
            // Only orders of type 6 offer the send action; for any other type the button is hidden
            // and takes no space.
            if (data.type == 6) {
                sendView.visibility = View.VISIBLE
            } else {
                sendView.visibility = View.GONE
            }
            editView.setOnClickListener {
                layer.dismiss()
                ScanEditDialog.show(context, data)
            }
            sendView.setOnClickListener {
                layer.dismiss()
                // The top activity must be a FragmentActivity, or the cast throws
                // ClassCastException. The shared text is the app name and a fixed prefix, followed
                // by the order's result.
                ShareHelper.shareText(ActivityStackManager.getInstance().topActivity as FragmentActivity, "【"+ AppInfoUtils.getAppName()+"】请在浏览器打开：" + "http://files.example/" + data.result, SHARE_MEDIA.WEIXIN)
            }
            deleteView.setOnClickListener {
                val dto = ScanDeleteOrderReq(data.id)
                val requestBody = RetrofitManagerZjz.getInstance().getParams(dto)
                val requestBodyBuilder = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), requestBody)
                // The sign is the MD5 of the JSON body followed by its length
                val jsonStringBuilder = StringBuilder(requestBody)
                // The length is read before the append, so a 10-character body such as {"id":"7"}
                // is hashed as that body followed by "10". The length counts UTF-16 characters,
                // not bytes.
                val mSign = MD5Coder.encode(jsonStringBuilder.append(jsonStringBuilder.length).toString())
                RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java).deleteScanOrder(mSign, requestBodyBuilder)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                        // The sheet closes only on a successful response; on an error onNext is
                        // not called and the sheet stays open for another try.
                        override fun onNext(t: RespDTO<Any>) {
                            EventBus.getDefault().post(EventMessage<Any>(15001))
                            layer.dismiss()
                        }
                    })
            }
            // Cancel only dismisses; it sends no request and posts no event.
            cancelView.setOnClickListener(ScanConfirmCloseListener(layer))
        }

        class ScanConfirmCloseListener(private val layer: per.goweii.anylayer.Layer) : View.OnClickListener {
            override fun onClick(v: View) {
                layer.dismiss()
            }
        }

    }
}
