/*
 * Handles a click on a day that allows early sign-in. It sets the sign background on the yellow
 * layout and reveals the sign button with an early sign-in label. It copies the clicked rule's id,
 * coin flag and amount into the SignDialogManager singleton, then rebinds the button so that it
 * either blocks with a toast or starts the video reward flow.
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

class EarlySignClick(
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
        // Only a today status of 4 repaints the white layout, and no branch here restores it
        // otherwise.
        if (todayRules.status == 4) {
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignText.visibility = View.GONE
        signText.text = "提前签到"
        giveUpText.text =
            "放弃${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"

        val sign = SignDialogManager
        sign.signId = signRules.id
        sign.unit = signRules.is_coin
        sign.rewardAmount = signRules.amount
        // The lambda reads the singleton's fields when pressed, so a later day click changes what
        // gets sent.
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
