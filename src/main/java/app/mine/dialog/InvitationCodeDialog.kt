/*
 * Shows a full-width dialog where the user enters an invitation code and binds it through
 * CommonService.uploadInviteCode. An empty field is rejected with a toast. Otherwise the code is
 * wrapped in UploadInviteCodeReq, turned into a string by RetrofitManager.getParams, and sent as a
 * JSON body along with an MD5 derived from that string. On onNext the dialog shows a toast,
 * closes, and asks MineViewModel to reload the user's base info. The close icon or an outside
 * touch cancels without sending anything.
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.rx.ViewModelErrorObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

object InvitationCodeDialog {

    fun show(context: Context, mViewModel: MineViewModel) {

        // A new CommonService proxy is created from the Retrofit instance on every show() call.
        val retrofit = RetrofitManager.getInstance().getmRetrofit()
        val mApiService: CommonService = retrofit.create(CommonService::class.java)

        var builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_invitation_code_zb, null)
        val et_invitation_code = inflate.findViewById<EditText>(R.id.et_invitation_code)
        val tv_binding = inflate.findViewById<TextView>(R.id.tv_binding)
        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener {
            dialog.cancel()
        }

        tv_binding.setOnClickListener {
            val code = et_invitation_code.text.toString()
            // Only a zero-length string is rejected. Input made only of spaces passes and is sent
            // as the code.
            if (code.isEmpty()) {
                ToastUtil.showToast("邀请码不能为空")
            } else {

                val params: String =
                    RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
                val requestBody: RequestBody = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    params
                )

                // The first argument is the MD5 of the body text with its character count
                // appended. For example, a 20-character params string makes MD5Coder.encode
                // receive params + "20".
                mApiService.uploadInviteCode(
                    MD5Coder.encode(params + params.length),
                    requestBody
                )
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object :
                        ViewModelErrorObserver<RespDTO<InviteCodeData>>() {

                        // Only onNext is overridden, so failures are handled by whatever
                        // ViewModelErrorObserver does. Nothing here cancels the dialog on error.
                        override fun onNext(t: RespDTO<InviteCodeData>) {
                            ToastUtil.showToast("绑定邀请码成功")
                            dialog.cancel()
                            mViewModel.loadUserBaseInfo()
                        }

                    })
            }
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(inflate)
        val window = dialog.window
        if (window != null) {
            // Setting the layout after setView makes the window as wide as its parent, while its
            // height follows the content.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }
}
