/*
 * Cancels the given dialog on click, then posts an EventMessage with code 3003 on the default
 * EventBus.
 */
package app.mine.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class DialogCancelClick(private val dialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(view: View) {
        dialog.cancel()
        EventBus.getDefault().post(EventMessage<Any>(3003))
    }
}
