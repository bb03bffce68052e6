/*
 * Asks the user to confirm logging out; tv_no or an outside touch just cancels the dialog. On
 * tv_yes it builds a body with RetrofitManager.getParams(null) and posts it as JSON to
 * CommonService.logout. It passes the MD5 of that body followed by its length as the first
 * argument. Only when onNext fires does it remove key_token from the login_data_file preferences,
 * close the dialog, and call ActivityStackManager.finishAllActivities().
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 注销登录
 */
object LogoutDialog {

    fun show(context: Context) {

        val retrofit = RetrofitManager.getInstance().getmRetrofit()
        val mApiService: CommonService = retrofit.create(CommonService::class.java)

        var builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null)
        var tv_yes = inflate.findViewById<TextView>(R.id.tv_yes)
        var tv_no = inflate.findViewById<TextView>(R.id.tv_no)
        // Every tap builds and sends its own request, so repeated taps before a response each
        // produce a logout call.
        tv_yes.setOnClickListener {
            val params: String = RetrofitManager.getInstance().getParams(null)
            val requestBody: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )

            mApiService.logout(
                MD5Coder.encode(params + params.length),
                requestBody
            )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<UserBaseInfoRsp>>() {

                    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                        // The order matters: the stored token is removed first, then the dialog is
                        // cancelled, and only then are the activities finished, so the dialog is
                        // closed before its host goes away.
                        SPUtils.getInstance("login_data_file").remove("key_token")
                        dialog.cancel()
                        ActivityStackManager.getInstance().finishAllActivities()

                    }

                })
        }
        tv_no.setOnClickListener {
            dialog.cancel()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(inflate)
        val window = dialog.window
        if (window != null) {
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }
}
