/*
 * Handles a tap on a reward-claim day. It sets the yellow layout's background and reveals the sign
 * button with a claim caption built from a fixed prefix and two ReplaceLetterUtils lookups. It
 * then records the rule's id, coin flag and amount on the SignDialogManager singleton and rebinds
 * the button. It takes no white layout or today rule, so no second layout is repainted.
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

class RewardSignClick(
    private val yellowLayout: LinearLayout,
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

        canSignLayout.visibility = View.VISIBLE
        noCanSignText.visibility = View.GONE
        signText.text =
            "领取签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
        giveUpText.text =
            "放弃${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"

        val sign = SignDialogManager
        sign.signId = signRules.id
        sign.unit = signRules.is_coin
        sign.rewardAmount = signRules.amount
        // Pressing the button is blocked with a toast when nextRules has status 4. Otherwise the
        // singleton's fields, read at press time, go to requestVideoReward.
        canSignLayout.setOnClickListener {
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
