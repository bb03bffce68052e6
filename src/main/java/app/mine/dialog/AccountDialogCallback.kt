/*
 * Drives a sign request through the events of a rewarded ad. Every shown callback cancels
 * LoadingDialog and starts the reward toasts. Every closed callback reports completion with its
 * own code string. If SignDialogManager.busy is true, it then opens AccountDialog3_1 on the top
 * activity with the manager's unit and rewardAmount, and that dialog's complete() calls
 * requestSign. In this class busy is set true only by onAdComplete, so the reward dialog appears
 * only if that event came before the close. onFallback skips the dialog and requests the sign at
 * once.
 */
package app.mine.dialog

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import ad.banner.AdVideoManager2
import app.coroutine.scope.PromoToastScheduler
import app.navigation.ActivityStackManager
import com.zaltavia.view.dialog.AccountDialog3_1
import com.zaltavia.view.dialog.LoadingDialog
import net.fendalix.ReportApi

/**
 * The three constructor values are only passed unchanged to SignDialogManager.requestSign, from
 * the reward dialog or from onFallback.
 */
class AccountDialogCallback(
    private val dialog: AlertDialog,
    private val view: View,
    private val signId: String
) : AdVideoManager2.AdEventListener {

    /**
     * onSigmobShown, onGdtShown and onRsShown repeat these same two steps.
     */
    override fun onCsjShown() {
        LoadingDialog.cancel()
        PromoToastScheduler.showRewardToasts()
    }

    override fun onCsjClosed() {
        // The code string differs per closed callback ("1" here, "3", "2", "4" elsewhere), and the
        // report is sent even when busy is false.
        ReportApi.reportAdComplete("1", 1)
        val manager = SignDialogManager
        // When busy is false because onAdComplete has not run, only the report happens: no reward
        // dialog and no sign request.
        if (!manager.busy) return

        AccountDialog3_1.show(
            ActivityStackManager.getInstance().getTopActivity(),
            manager.unit,
            manager.rewardAmount,
            object : AccountDialog3_1.AccountDialog3_1Listener {
                // The sign is requested only when the reward dialog calls complete(), not when the
                // ad closes.
                override fun complete() {
                    SignDialogManager.requestSign(dialog, view, signId)
                }

                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    SignDialogManager.loadNativeAds(
                        fl_layout, fl_container, fl_layout_csj, fl_container_csj
                    )
                }
            }
        )
    }

    override fun onSigmobShown() {
        LoadingDialog.cancel()
        PromoToastScheduler.showRewardToasts()
    }

    /**
     * Same flow as onCsjClosed, reporting code "3".
     */
    override fun onSigmobClosed() {
        ReportApi.reportAdComplete("3", 1)
        val manager = SignDialogManager
        if (!manager.busy) return

        AccountDialog3_1.show(
            ActivityStackManager.getInstance().getTopActivity(),
            manager.unit,
            manager.rewardAmount,
            object : AccountDialog3_1.AccountDialog3_1Listener {
                override fun complete() {
                    SignDialogManager.requestSign(dialog, view, signId)
                }

                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    SignDialogManager.loadNativeAds(
                        fl_layout, fl_container, fl_layout_csj, fl_container_csj
                    )
                }
            }
        )
    }

    override fun onGdtShown() {
        LoadingDialog.cancel()
        PromoToastScheduler.showRewardToasts()
    }

    /**
     * Same flow as onCsjClosed, reporting code "2".
     */
    override fun onGdtClosed() {
        ReportApi.reportAdComplete("2", 1)
        val manager = SignDialogManager
        if (!manager.busy) return

        AccountDialog3_1.show(
            ActivityStackManager.getInstance().getTopActivity(),
            manager.unit,
            manager.rewardAmount,
            object : AccountDialog3_1.AccountDialog3_1Listener {
                override fun complete() {
                    SignDialogManager.requestSign(dialog, view, signId)
                }

                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    SignDialogManager.loadNativeAds(
                        fl_layout, fl_container, fl_layout_csj, fl_container_csj
                    )
                }
            }
        )
    }

    override fun onRsShown() {
        LoadingDialog.cancel()
        PromoToastScheduler.showRewardToasts()
    }

    /**
     * Same flow as onCsjClosed, reporting code "4".
     */
    override fun onRsClosed() {
        ReportApi.reportAdComplete("4", 1)
        val manager = SignDialogManager
        if (!manager.busy) return

        AccountDialog3_1.show(
            ActivityStackManager.getInstance().getTopActivity(),
            manager.unit,
            manager.rewardAmount,
            object : AccountDialog3_1.AccountDialog3_1Listener {
                override fun complete() {
                    SignDialogManager.requestSign(dialog, view, signId)
                }

                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    SignDialogManager.loadNativeAds(
                        fl_layout, fl_container, fl_layout_csj, fl_container_csj
                    )
                }
            }
        )
    }

    /**
     * This path requests the sign directly, without checking busy or showing the reward dialog.
     */
    override fun onFallback() {
        LoadingDialog.cancel()
        SignDialogManager.requestSign(dialog, view, signId)
    }

    /**
     * This is the flag the closed callbacks check, and nothing in this class resets it to false.
     */
    override fun onAdComplete() {
        SignDialogManager.busy = true
    }
}
