/*
 * Reacts to a tap on an early-signable day. It sets the yellow layout's background, shows the sign
 * button with an early sign-in caption and a rebuilt give-up label, and stores the rule's id, coin
 * flag and amount on the SignDialogManager singleton before rebinding that button.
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

class EarlySignDialogClick(
    private val yellowLayout: LinearLayout,
    private val todayRules: SignInfoData.Rules,
    private val whiteLayout: LinearLayout,
    private val canSignLayout: FrameLayout,
    private val noCanSignText: TextView,
    private val signText: TextView,
    private val giveUpText: TextView,
    private val signRules: SignInfoData.Rules,
    private val dialog: AlertDialog,
    private val dialogView: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        yellowLayout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // The white layout is repainted only while today's rule has status 4.
        if (todayRules.status == 4) {
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignText.visibility = View.GONE
        signText.text = "提前签到"
        giveUpText.text =
            "放弃${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"

        // These fields live on one shared instance, so the last clicked day wins.
        val sign = SignDialogManager
        sign.signId = signRules.id
        sign.unit = signRules.is_coin
        sign.rewardAmount = signRules.amount
        // setOnClickListener replaces any earlier listener. Pressing shows a toast while today's
        // status is 4; otherwise it passes the singleton's current values to requestVideoReward.
        canSignLayout.setOnClickListener {
            if (todayRules.status == 4) {
                ToastUtil.showToast("请先完成今天签到")
            } else {
                sign.requestVideoReward(
                    dialog,
                    dialogView,
                    sign.signId,
                    sign.unit,
                    sign.rewardAmount
                )
            }
        }
    }
}
