package com.zaltavia.view.dialog

import android.view.View

/**
 * "Once more" listener of GameLotteryFailDialog, one object shared by every dialog. It holds
 * neither the dialog nor a caller callback, so the tap has nothing to act on and does nothing.
 */
object GameLotteryFailOnceMoreListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
