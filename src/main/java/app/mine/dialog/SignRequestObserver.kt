/*
 * Waits for one response and ignores its payload. It then posts a daily sign request and feeds the
 * result into SignDialogManager. The request body is the shared parameter JSON, sent along with an
 * MD5 of that JSON followed by its length.
 */
package app.mine.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

class SignRequestObserver(
    val dialog: AlertDialog,
    val view: View
) : ViewModelErrorObserver<RespDTO<SignInfoData>>() {
    override fun onNext(t: RespDTO<SignInfoData>) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // For params "{}" the hashed input is "{}2".
        val paramsMd5 = MD5Coder.encode(params + params.length)
        SignDialogManager.service
            .getEveryDaySign(paramsMd5, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SignInfoData>>() {
                override fun onNext(resp: RespDTO<SignInfoData>) {
                    // Only -3 and -1 show a toast, and neither branch returns early.
                    val status = resp.data.busData.coin_status
                    if (status == -3){
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    } else if (status == -1){
                        ToastUtil.showToast("未配置")
                    }
                    // For every status, including the two that show a toast, the dialog is rebound
                    // from busData and event 1004 is posted.
                    SignDialogManager.bindDialog(dialog, view, resp.data.busData)
                    EventBus.getDefault().post(EventMessage<Any>(1004))
                }
            })
    }
}
