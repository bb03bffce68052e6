/*
 * Supplies a RefundConfirmDialog listener whose click and cancel callbacks both return without
 * doing anything.
 */
package com.zaltavia.module_mine.adapter

import app.mine.dialog.RefundConfirmDialog

class RefundRetryDialogCallback : RefundConfirmDialog.RefundDialogListener {

    override fun click() {

    }

    override fun cancel() {

    }
}
