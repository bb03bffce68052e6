/*
 * Starts payments. payWechat posts the shared request parameters with an MD5 sign to the WeChat
 * pay endpoint and hands the returned pay data to PayHelper for the top activity. launchOrderPay
 * passes an order string straight to PayHelper.
 */
package app.pay

import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import app.share.PayHelper
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.bean.ZbWxPayBaseData
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

object WxPayHelper {
    fun payWechat(id: String){
        var bean = RetrofitManagerZb.getInstance().getParamsZb(null)
        var requestBody = RequestBody.create(
            MediaType.get(RetrofitManagerZb.JsonMediaType),
            bean
        )
        // The sign covers the same string that is sent as the request body, followed by its
        // length, so both must come from one bean.
        var sign = MD5Coder.encode(
            bean + bean.length
        )
        RetrofitManagerZb.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .wechatPay(
                id.toInt(),
                sign
                ,requestBody
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<ZbWxPayBaseData>>() {
                override fun onNext(it: RespDTO<ZbWxPayBaseData>) {
                    // This bean shadows the request string and holds the response payload that is
                    // passed to PayHelper.
                    var bean = it.data
                    PayHelper().let {
                        it.wechatPayZb(
                            ActivityStackManager.getInstance().getTopActivity(),
                            bean
                        )
                    }

                }
            })

    }

    fun launchOrderPay(order_info: String){
        PayHelper().startPay(
            ActivityStackManager.getInstance().getTopActivity(), order_info
        )
    }
}
