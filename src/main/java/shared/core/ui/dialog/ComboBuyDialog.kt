/*
 * Builds an AlertDialog from the dialog_combo_buy layout and fills it with the plan's refresh
 * count, price and both balances exactly as the caller passes them. The buy button splits the
 * price between the two balances, signs the JSON request and posts it through the crowdsourcing
 * Retrofit client. Only a successful answer reaches onNext, which dismisses the dialog, shows a
 * toast and posts event 3007. An error never reaches onNext, so the dialog is not dismissed.
 */
package shared.core.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.rx.ViewModelErrorObserver
import com.app.base.common.event.EventMessage
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdAndInvitationBalanceReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Confirms the purchase of a refresh plan (ZbBuyRefreshComboActivity): the plan's times and price
 * and both balances; buying takes whole yuan from the invite balance first, the rest from the
 * balance, and event 3007 makes the page reload its balances.
 */
object ComboBuyDialog {

    /**
     * The texts join the caller's values to literal Chinese words instead of using string
     * resources.
     */
    @SuppressLint("SetTextI18n")
    fun show(context: Context, planId: String, times: Int, price: String, inviteBalance: String, balance: String) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_combo_buy, null)
        view.findViewById<TextView>(R.id.tv_times).text = "${times}次刷新"
        view.findViewById<TextView>(R.id.tv_price).text = "${price}元"
        view.findViewById<TextView>(R.id.tv_invite_balance).text = "邀请余额 ${inviteBalance}元"
        view.findViewById<TextView>(R.id.tv_balance).text = "余额 ${balance}元"
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        view.findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            val fromInvite = minOf(price.toDouble(), inviteBalance.toDouble()).toInt()
            val params = RetrofitManagerZb.getInstance().getParamsZb(ZbIdAndInvitationBalanceReq(planId, fromInvite))
            // The body is the JSON text from getParamsZb, sent with the client's JSON media type.
            val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
            // The signature is the MD5 of the params followed by their length. For example, params
            // of 40 characters are hashed as params plus "40".
            RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
                .buyRefreshPlan(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<Any>>() {
                    override fun onNext(t: RespDTO<Any>) {
                        dialog.dismiss()
                        ToastUtil.showToast("购买成功")
                        EventBus.getDefault().post(EventMessage<Any>(3007))
                    }
                })
        }
        dialog.setView(view)
        dialog.show()
        // Widens the window to full width once the dialog is shown; the safe call skips this if
        // there is no window.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
