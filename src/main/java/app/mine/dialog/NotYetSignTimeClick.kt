package app.mine.dialog

import android.view.View
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.utils.ToastUtil

/**
 * Picks the toast by the rule's status: status 2 gets the not-yet-time message, and any other
 * status asks to finish the previous day.
 */
class NotYetSignTimeClick(private val rules: SignInfoData.Rules) : View.OnClickListener {
    override fun onClick(view: View) {
        if (rules.status == 2) {
            ToastUtil.showToast("还未到签到时间")
        } else {
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}
