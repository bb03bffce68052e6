package app.mine.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zaltavia.module_mine.R
import j.a.a.d_2
import j.a.a.g_2

/**
 * Bottom-anchored share sheet. Only choosing a target reaches the listener; closing it reports
 * nothing.
 */
object ScanShareDialog {
    interface ShareListener {
        fun onShareWechat()
        fun onShareQq()
    }

    fun show(context: Context, listener: ShareListener) {
        d_2.b(context)
                .s0(R.layout.dialog_scan_share)
                .o0(true)
                .N(true)
                .B0(Gravity.BOTTOM)
                .h0(Color.parseColor("#80000000"))
                .e(ViewBinder(listener))
                .K()
    }

    class ViewBinder(
            private val listener: ShareListener
    ) : g_2.g_3 {
        override fun bindData(holder: g_2) {
            val close: ImageView = holder.p(R.id.iv_close)
            val wechat: LinearLayout = holder.p(R.id.ll_wechat)
            val qq: LinearLayout = holder.p(R.id.ll_qq)

            // Uses DismissClickListener, which calls holder.j() alone, so no listener method fires
            // when the sheet is closed.
            close.setOnClickListener(DismissClickListener(holder))

            // holder.j() runs before the share callback, so the chosen share action starts after
            // that call has returned.
            wechat.setOnClickListener {
                holder.j()
                listener.onShareWechat()
            }
            qq.setOnClickListener {
                holder.j()
                listener.onShareQq()
            }
        }

        /**
         * Holds the holder passed to bindData, so one instance belongs to one dialog and cannot be
         * reused across dialogs.
         */
        class DismissClickListener(private val holder: g_2) : View.OnClickListener {
            override fun onClick(v: View) {
                holder.j()
            }
        }
    }

}
