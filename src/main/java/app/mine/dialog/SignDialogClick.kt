/*
 * Handles a tap on a day that can be signed immediately. It sets the yellow layout's background,
 * shows the sign button with a sign-now caption, saves the rule's id, coin flag and amount on the
 * SignDialogManager singleton, and rebinds the button.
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

class SignDialogClick(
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
        // Today's status 3 is the only case that repaints the white layout.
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
        // This button has no status guard, so every press requests the video reward with the
        // singleton's values as they stand at that moment.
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
