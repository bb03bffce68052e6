package app.mine.dialog

import android.view.View
import com.zaltavia.utils.ToastUtil

/**
 * Shows a toast refusing early sign-in on the last day.
 */
object LastDayEarlyClick : View.OnClickListener {
    override fun onClick(view: View) {
        ToastUtil.showToast("最后一天不能提前签到")
    }
}
