/*
 * Answers a tap on a day that cannot be signed with a toast only.
 */
package app.mine.dialog

import android.view.View
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.utils.ToastUtil

class SignNotAvailableAltClickListener(
    val rules: SignInfoData.Rules
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Status 2 gives the too-early message; any other value asks the user to finish the
        // previous day.
        if (rules.status == 2){
            ToastUtil.showToast("还未到签到时间")
        } else {
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}
