package app.mine.dialog

import android.view.View
import com.zaltavia.utils.ToastUtil

/**
 * Stateless listener whose click always shows the finish-the-previous-day toast.
 */
object PreviousDayToast : View.OnClickListener {
    override fun onClick(view: View) {
        ToastUtil.showToast("请完成上一天签到")
    }
}
