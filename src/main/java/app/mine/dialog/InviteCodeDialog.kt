/*
 * Shows an invite-code dialog whose lifetime is tied to a countdown supplied by the server, and
 * submits the code the user types. showInvitationDialog inflates the layout and requests the
 * user's base info. InviteInfoSubscriber turns that response into an InviteCountDown, kept in the
 * shared timer field; when it finishes, it closes the dialog and hides the caller's entry layout.
 * A tap on the acquire text runs InviteCodeClickListener, which uploads the code, then either
 * opens AccountDialog3_1 with the reward or shows a toast, and cancels the dialog. Dismissing a
 * dialog stops the timer only when that timer was built for the same dialog.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_1

import okhttp3.MediaType
import okhttp3.RequestBody

@SuppressLint("StaticFieldLeak")
object InviteCodeDialog{
    /**
     * One countdown shared by every dialog this object opens. A new info response cancels any
     * running one before replacing it, and the dismiss listener clears it, so at most one started
     * timer keeps ticking.
     */
    private var timer: InviteCountDown? = null

    /**
     * Reached only through NativeExpressDialogListener. It builds a manager on the top activity
     * from ActivityStackManager and asks it to fill the two layout and container pairs. Every
     * listener callback is empty, so a load success or failure changes nothing here.
     */
    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val mDialogNativeExpressManager = DialogNativeExpressManager(ActivityStackManager.getInstance().topActivity)
        mDialogNativeExpressManager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
            override fun onAdIdSelected(ad_id: String?) {
            } 
        })
        mDialogNativeExpressManager.setStateListener(object : DialogNativeExpressManager.ExpressAdListener{
            override fun onGdtLoaded() {

            }

            override fun onAdFailed() {

            }

            override fun onCsjLoaded(ad: TTNativeExpressAd?) {

            }

        })
        mDialogNativeExpressManager.showExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    /**
     * fl_invitation_code is the caller's own entry view; InviteCountDown hides it when the time
     * runs out. The info request and the click listener both reuse the one service built here.
     */
    fun showInvitationDialog(context: Context, fl_invitation_code: FrameLayout){
        val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invitation_code, null)
        val editText = view.findViewById<EditText>(R.id.et_invitation_code)
        val textView01 = view.findViewById<TextView>(R.id.tv_acquire)
        val countDownText = view.findViewById<TextView>(R.id.tv_count_down)


        // The info request carries no payload object; getParams turns null into the request string
        // that goes into the JSON body.
        val req = null
        val reqData = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqData)
        // The header value is the MD5 of the request string with its length appended. For example,
        // a 20-character string is hashed as that string followed by "20". The upload in
        // InviteCodeClickListener signs its request the same way.
        service.getUserBaseInfo(MD5Coder.encode(reqData + reqData.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(InviteInfoSubscriber(countDownText, dialog, fl_invitation_code))

        // The listener captures this dialog so that a finished upload can close it.
        textView01.setOnClickListener(InviteCodeClickListener(editText, service, context, dialog))

        dialog.setCanceledOnTouchOutside(true)
        // Compares against the dialog stored in the timer: if a later dialog has since started its
        // own timer, dismissing this older one leaves that timer running.
        dialog.setOnDismissListener {
            if (timer?.dialog == dialog) {
                timer?.cancel()
                timer = null
            }
        }
        dialog.setView(view)

        // The layout is applied to the window so the dialog spans the screen width, while its
        // height follows the content.
        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog.show()

    }

    /**
     * Ticks at the interval InviteInfoSubscriber passes in, writing the remaining time into
     * countDownText. When it finishes, it closes the dialog it was built for and hides
     * inviteLayout.
     */
    class InviteCountDown(millisInFuture: Long, countDownInterval: Long
                          , var countDownText: TextView
                          , var dialog: AlertDialog
                          , var inviteLayout: FrameLayout): CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // cancel() still dismisses the dialog, so the dismiss listener runs and clears timer.
            dialog.cancel()
            inviteLayout.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // The remaining time is split by repeated division and remainder. For example,
            // 3,725,000 ms gives 0 days, then 1 hour with 125,000 left, then 2 minutes with 5,000
            // left, then 5 seconds.
            val beforeDay = millisUntilFinished / (24 * 60 * 60 * 1000)
            val day = millisUntilFinished - beforeDay * (24 * 60 * 60 * 1000)

            val beforeHour = day / (60 * 60 * 1000)
            val hour = day - beforeHour * (60 * 60 * 1000)

            val beforeMinute = hour / (60 * 1000)
            val minute = hour - beforeMinute * (60 * 1000)

            // Days, hours, minutes and seconds are shown. At 90,061,000 ms the text reads
            // "1天1:01:01".
            val s = minute / (1000)

            // Exactly one of the four branches matches. Each pads minutes or seconds below ten
            // with a leading zero, so 2 minutes 5 seconds reads 02:05; days and hours are never
            // padded.
            if (beforeMinute >= 10 && s >= 10)
            {
                countDownText.text = "领取倒计时：" + beforeDay.toString() + "天" + beforeHour.toString() + ":" + beforeMinute.toString() + ":" + s

                Log.e("XXXXXXXXXXX","领取倒计时：" + beforeDay.toString() + "天" + beforeHour.toString() + ":" + beforeMinute.toString() + ":" + s)
            }

            if (beforeMinute >= 10 && s < 10)
            {
                countDownText.text = "领取倒计时：" + beforeDay.toString() + "天" + beforeHour.toString() + ":" + beforeMinute.toString() + ":0" + s

                Log.e("XXXXXXXXXXX","领取倒计时：" + beforeDay.toString() + "天" + beforeHour.toString() + ":" + beforeMinute.toString() + ":0" + s)
            }

            if (beforeMinute < 10 && s >= 10)
            {
                countDownText.text = "领取倒计时：" + beforeDay.toString() + "天" + beforeHour.toString() + ":0" + beforeMinute.toString() + ":" + s

                Log.e("XXXXXXXXXXX","领取倒计时：" + beforeDay.toString() + "天" + beforeHour.toString() + ":0" + beforeMinute.toString() + ":" + s)
            }

            if (beforeMinute < 10 && s < 10)
            {
                countDownText.text = "领取倒计时：" + beforeDay.toString() + "天" + beforeHour.toString() + ":0" + beforeMinute.toString() + ":0" + s

                Log.e("XXXXXXXXXXX","领取倒计时：" + beforeDay.toString() + "天" + beforeHour.toString() + ":0" + beforeMinute.toString() + ":0" + s)
            }


        }

    }



    /**
     * can_input_invite_time is in seconds and is multiplied by 1000 to get the timer's
     * milliseconds, counted in one-second steps.
     */
    class InviteInfoSubscriber(private var countDownText: TextView
                               , private var dialog: AlertDialog
                               , private var inviteLayout: FrameLayout): ViewModelErrorObserver<RespDTO<UserBaseInfoRsp>>(){

        override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
            if (timer == null){
                timer = InviteCountDown(t.data.busData.can_input_invite_time *1000
                        ,1000, countDownText, dialog, inviteLayout)
                timer?.start()
            }else{
                // The previous countdown is stopped before it is replaced, so only the newest one
                // updates text and closes a dialog.
                timer?.cancel()
                timer = InviteCountDown(t.data.busData.can_input_invite_time *1000
                        ,1000, countDownText, dialog, inviteLayout)
                timer?.start()
            }

        }

    }

    class InviteCodeClickListener(private var text: EditText
                                  ,private var service: CommonService
                                  ,private var context: Context
                                  ,private var dialog: AlertDialog): View.OnClickListener{
        override fun onClick(v: View?) {
            val inviteCode = text.text.toString()
            // Empty input sends nothing and only shows a toast. The text is not trimmed, so a
            // field holding only spaces is uploaded as it is.
            if (inviteCode.isEmpty()){
                ToastUtil.showToast("邀请码不能为空")
            }else{
                val req = UploadInviteCodeReq(inviteCode)
                val reqData = RetrofitManager.getInstance().getParams(req)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqData)
                service.uploadInviteCode(MD5Coder.encode(reqData + reqData.length), body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :ViewModelErrorObserver<RespDTO<InviteCodeData>>(){
                            override fun onNext(t: RespDTO<InviteCodeData>) {
                                // amount is compared as a string: anything other than exactly "0",
                                // such as "0.00", opens AccountDialog3_1 with is_coin and amount.
                                // Both branches cancel the invite dialog, which also stops its
                                // timer through the dismiss listener.
                                if (t.data.busData.amount != "0"){
                                    AccountDialog3_1.show(context,
                                            t.data.busData.is_coin,
                                            t.data.busData.amount,
                                            NativeExpressDialogListener())
                                    dialog.cancel()
                                }else{
                                    ToastUtil.showToast("绑定成功")
                                    dialog.cancel()
                                }

                            }
                        })
            }
        }


        /**
         * Connects AccountDialog3_1 to loadNativeExpress so that dialog's ad slots get filled;
         * complete() has no effect.
         */
        class NativeExpressDialogListener(): AccountDialog3_1.AccountDialog3_1Listener{
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }
            override fun complete() {
            }

        }

    }

}
