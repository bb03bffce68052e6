package app.dialog.exit

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.rx.ViewModelErrorObserver
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RealNameFakeReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.InfoVerify
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody

object RealNameDialog {

    interface ConfirmListener {
        fun confirm()
    }

    /**
     * The lengths are kept in IntRefs shared with show(), updated by the text watchers and read on
     * confirm.
     */
    class RealNameBinder(
        private val context: Context,
        private val nameLength: Ref.IntRef,
        private val idLength: Ref.IntRef,
        private val listener: ConfirmListener,
    ): Layer.DataBinder {
        override fun bindData(holder: Layer) {
            val ivClose = holder.getView(R.id.iv_close) as ImageView
            val etName = holder.getView(R.id.et1) as EditText
            val etID = holder.getView(R.id.et2) as EditText
            val tvConfirm = holder.getView(R.id.tv_confirm) as TextView
            ivClose.setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The close icon opens FakeExitDialog and leaves this layer open.
                    FakeExitDialog.show(context)
                }
            })
            tvConfirm.setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Checks run in order: empty name, then empty ID, then ID format. The first
                    // failure shows a toast and stops. Only emptiness is tested for the name, so
                    // spaces count as input.
                    if (nameLength.element == 0) {
                        ToastUtil.showToast("请输入真实姓名")
                        return
                    }

                    if (idLength.element == 0) {
                        ToastUtil.showToast("请输入真实身份证号")
                        return
                    }

                    if (!InfoVerify.isIDCard(etID.text.toString())) {
                        ToastUtil.showToast("身份证号码有误，请重新输入")
                        return
                    }

                    // The same json string feeds both the body and the sign, so they always match.
                    val json = RetrofitManager.getInstance().getParams(RealNameFakeReq(etName.text.toString(), etID.text.toString()))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                    // The sign is MD5 of the json followed by its length in decimal. For example,
                    // 20-character json signs json + "20".
                    val sign = MD5Coder.encode(json + json.length)
                    RetrofitManager.getInstance().getCommonService().realNameForMarket(sign, body).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object: ViewModelErrorObserver<RespDTO<Any>>() {
                            // Only on success: dismiss, store real_name_yes as true, then call
                            // confirm. On error the layer stays open.
                            override fun onNext(t: RespDTO<Any>) {
                                holder.dismiss()
                                SPUtils.getInstance().put("real_name_yes", true)
                                listener.confirm()
                            }
                        })
                }
            })
            etName.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable) {
                    // Updated after every edit, including paste and clear.
                    nameLength.element = p0.length
                }
            })
            etID.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable) {
                    idLength.element = p0.length
                }
            })
        }
    }

    fun show(context: Context, listener: ConfirmListener) {
        // Both start at 0, so confirm is rejected until something is typed.
        val nameLength = Ref.IntRef()
        nameLength.element = 0

        val idLength = Ref.IntRef()
        idLength.element = 0

        // Neither outside touch nor back dismisses it. #33000000 is black at alpha 0x33, about
        // 20%.
        AnyLayer.dialog(context).contentView(R.layout.dialog_really_name_fake).cancelableOnTouchOutside(false)
            .backgroundDimDefault().backgroundColorInt(Color.parseColor("#33000000"))
            .cancelableOnKeyBack(false).bindData(RealNameBinder(context, nameLength, idLength, listener)).show()
    }

}
