/*
 * Handles a tap on a day that can be signed now. It sets the yellow layout's background, shows the
 * sign button with a sign-now caption, puts the clicked rule's id, coin flag and amount on the
 * SignDialogManager singleton, and rebinds the button. Two different rules gate the work: today's
 * rule decides the white repaint, while the next rule decides whether the button is blocked.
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

class ReceiveSignClick(
    private val yellowLayout: LinearLayout,
    private val todayRules: SignInfoData.Rules,
    private val whiteLayout: LinearLayout,
    private val canSignLayout: FrameLayout,
    private val noCanSignText: TextView,
    private val signText: TextView,
    private val giveUpText: TextView,
    private val signRules: SignInfoData.Rules,
    private val nextRules: SignInfoData.Rules,
    private val dialog: AlertDialog,
    private val dialogView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        yellowLayout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // Here the white repaint follows today's status 3, not 4.
        if (todayRules.status == 3) {
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignText.visibility = View.GONE
        signText.text = "立即签到"
        giveUpText.text =
            "放弃${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"

        val sign = SignDialogManager
        sign.signId = signRules.id
        sign.unit = signRules.is_coin
        sign.rewardAmount = signRules.amount
        canSignLayout.setOnClickListener {
            // The guard reads nextRules, not todayRules; status 4 there shows a toast and skips
            // the reward request.
            if (nextRules.status == 4) {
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
