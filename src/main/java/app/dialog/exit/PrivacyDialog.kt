package app.dialog.exit

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import app.coroutine.scope.PrefDelegate
import app.navigation.ActivityStackManager
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.R
import com.zaltavia.utils.ToastUtil
import kotlin.reflect.KProperty

/**
 * app.dialog.exit.PrivacyDialog 可以翻译为 "隐私对话框"。
- app：应用程序的命名空间。
- dialog：表示对话框的类型。
- PrivacyDialog：表示这是一个对话框类，用于展示隐私相关的信息。
 */
object PrivacyDialog {
    /**
     * Stored under key "privacy_yes". It stays 0L until the user agrees, then holds the agreement
     * time in milliseconds.
     */
    var privacy_yes by PrefDelegate({ "privacy_yes" }, Long::class.javaObjectType, 0L)
    interface AgreeListener {
        fun onAgree()
    }
    /**
     * Opens the in-app web page route, passing the agreement page in the "url" extra.
     */
    object UserAgreementClickListener: View.OnClickListener {
        override fun onClick(p0: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewNewActivity")
                .withString("url", "http://user.app.example/userAgreement").navigation()
        }
    }
    object PrivacyPolicyClickListener: View.OnClickListener {
        override fun onClick(p0: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewNewActivity")
                .withString("url", "http://user.app.example/privacyPolicy").navigation()
        }
    }
    /**
     * Agreeing takes effect only while the box is ticked. Otherwise a toast is shown and the
     * dialog stays open.
     */
    class AgreeClickListener(
        private val box: CheckBox,
        private val prefs: PrefDelegate<Long>,
        private val property: KProperty<*>,
        private val dialog: AlertDialog,
        private val listener: AgreeListener,
    ): View.OnClickListener {
        override fun onClick(p0: View?) {
            if (box.isChecked) {
                // The time is stored before cancel and onAgree, so the listener already sees the
                // new value. thisRef is null because the delegate is called directly.
                prefs.setValue(null, property, System.currentTimeMillis())
                dialog.cancel()
                listener.onAgree()
            } else {
                ToastUtil.showToast("请先阅读并同意隐私协议与用户协议")
            }
        }
    }
//    不同意就退出
    object DisagreeClickListener: View.OnClickListener {
        /**
         * Closes every activity without cancelling the dialog first.
         */
        override fun onClick(p0: View?) {
            ActivityStackManager.getInstance().finishAllActivities()
        }
    }

    fun show(context: Context, listener: AgreeListener) {
        // A separate delegate with the same key and default as privacy_yes.
        val prefs = PrefDelegate({ "privacy_yes" }, Long::class.javaObjectType, 0L)
        val property = PrivacyDialog::privacy_yes
        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        val tv_privacy: TextView = view.findViewById(R.id.tv_privacy)
        val tv_user_agreement: TextView = view.findViewById(R.id.tv_user_agreement)
        val tv_agree: TextView = view.findViewById(R.id.tv_agree)
        val tv_disagree: TextView = view.findViewById(R.id.tv_disagree)
        val cb: CheckBox = view.findViewById(R.id.cb)

        tv_user_agreement.setOnClickListener(UserAgreementClickListener)

        tv_privacy.setOnClickListener(PrivacyPolicyClickListener)

        tv_agree.setOnClickListener(AgreeClickListener(cb, prefs, property, dialog, listener))

        tv_disagree.setOnClickListener(DisagreeClickListener)

        // Neither outside touches nor back close it. The only ways out are agree with the box
        // ticked, or disagree.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, -2)
        dialog.show()
    }
}
