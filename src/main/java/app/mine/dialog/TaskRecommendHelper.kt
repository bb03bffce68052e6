package app.mine.dialog

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import com.app.base.common.event.EventMessage
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbAdUserSaveTopReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Pay step of the "now" mode of the top / recommend settings (TopSettingDialog, RecommendDialog),
 * shown when the bottom panel's exit animation ends: asks to pay `account` yuan for `times`
 * hours, taken first from the invite balance, the rest from the account balance. Confirmed, the
 * setting is saved to start now (run type 1); when both balances together are short, the balance
 * recharge page opens instead.
 */
object TaskRecommendHelper {

    fun showPaymentDialog(
        context: Context,
        data: ZbAdUserTaskTopAndRecommendInfoData,
        ll: LinearLayout,
        alert: AlertDialog,
        times: Int,
        account: Int,
        balance: String,
        inviteBalance: String
    ) {
        // A non-numeric balance throws here, before the dialog is shown.
        val invite = inviteBalance.toDouble()
        // The invite balance is truncated to whole yuan. For example, account 5 with invite 3.6
        // takes 3 from invite, and account 2 takes 2.
        val fromInvite = minOf(account, invite.toInt())
        val message = "${times}小时共需支付${account}元\n余额${balance}元，邀请余额${inviteBalance}元"
        ConfirmDialog.showConfirm(context, message, "取消", "支付", object : ConfirmDialog.ConfirmListener {
            override fun click() {
                // This check uses the balances read when the dialog was built, not fresh values.
                if (balance.toDouble() + invite < account) {
                    ToastUtil.showToast("余额不足，请先充值")
                    ActivityNavigator.openRoute("/moduleMine/ZbPayBalanceActivity")
                    return
                }
                // 1 = 置顶, otherwise 推荐 (sent as 2, as the dialogs' own requests do)
                val type = if (data.type == 1) 1 else 2
                // Run type 1 starts the setting now, from the current minute.
                val req = ZbAdUserSaveTopReq(
                    data.task_id, type, times, fromInvite, 1,
                    DateUtils.dateToString(Date(), "yyyy-MM-dd HH:mm")
                )
                val params = RetrofitManagerZb.getInstance().getParamsZb(req)
                val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
                    .saveTopAndRecommendChoice(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                        override fun onNext(t: RespDTO<Any>) {
                            // The setting dialog closes only on success. After a failed save it
                            // stays open.
                            alert.dismiss()
                            EventBus.getDefault().post(EventMessage<Any>(3006))
                            ToastUtil.showToast(if (type == 1) "置顶设置成功" else "推荐设置成功")
                        }
                    })
            }

            override fun cancel() {}
        })
    }
}
