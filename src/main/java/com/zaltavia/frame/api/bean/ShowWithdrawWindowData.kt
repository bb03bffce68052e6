package com.zaltavia.frame.api.bean

/**
 * Reply of showWithdrawWindow: open == 1 shows the "go withdraw" dialog.
 */
class ShowWithdrawWindowData(val open: Int)
