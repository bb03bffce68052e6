/*
 * Moves the dialog into the sign-now state for one tapped day and arms the sign button with that
 * day's reward values through SignDialogManager. The button's listener reads the shared fields
 * when it is tapped, so the last day tapped decides what is claimed.
 */
package app.mine.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.R

class SignNowClickListener(
    val yellowLayout: LinearLayout,
    val previousRules: SignInfoData.Rules,
    val whiteLayout: LinearLayout,
    val canSignLayout: FrameLayout,
    val noCanSignText: TextView,
    val signText: TextView,
    val giveUpText: TextView,
    val signRules: SignInfoData.Rules,
    val todayRules: SignInfoData.Rules,
    val dialog: AlertDialog,
    val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        yellowLayout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // whiteLayout changes only if the previous day's status is 3; otherwise its background is
        // left as it was.
        if (previousRules.status == 3){
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignText.visibility = View.GONE
        signText.text = "立即签到"
        giveUpText.text = "放弃" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
        // These shared fields outlive this listener and are read by the button listener installed
        // just below.
        with(SignDialogManager) {
            signId = signRules.id
            unit = signRules.is_coin
            rewardAmount = signRules.amount
        }
        canSignLayout.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // If today's status is 4, the tap becomes a toast asking to finish today's sign-in
                // first.
                if (todayRules.status == 4){
                    ToastUtil.showToast("请先完成今天签到")
                } else {
                    with(SignDialogManager) {
                        requestVideoReward(dialog, view, signId, unit, rewardAmount)
                    }
                }
            }
        })
    }
}
