package app.mine.dialog

import android.view.View
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.utils.ToastUtil

/**
 * Statuses 1 and 2 show the not-yet-time toast; any other status asks the user to finish the
 * previous day first.
 */
class PreviousDayHintClick(private val rules: SignInfoData.Rules) : View.OnClickListener {
    override fun onClick(view: View) {
        if (rules.status == 2 || rules.status == 1) {
            ToastUtil.showToast("还未到签到时间")
        } else {
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}
