/*
 * Handles a tap on a signable day without touching any second layout. It sets the yellow layout's
 * background, shows the sign button with a sign-now caption, saves the rule's id, coin flag and
 * amount on the SignDialogManager singleton, and rebinds the button.
 */
package app.mine.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

class SignNowClick(
    private val yellowLayout: LinearLayout,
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
        canSignLayout.visibility = View.VISIBLE
        noCanSignText.visibility = View.GONE
        signText.text = "立即签到"
        giveUpText.text =
            "放弃${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"

        // Writing to the singleton overwrites the values left by any earlier click.
        val sign = SignDialogManager
        sign.signId = signRules.id
        sign.unit = signRules.is_coin
        sign.rewardAmount = signRules.amount
        // No status check guards this button; each press sends whatever values the singleton holds
        // at that moment.
        canSignLayout.setOnClickListener {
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
