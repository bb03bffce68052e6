/*
 * Shows a bottom-anchored dialog with one non-cyclic wheel listing the name of each Duration in
 * data, and reports the chosen name and value to DurationSelectListener when submit is pressed.
 * Names and values are copied into two parallel lists, so one wheel index picks both. The wheel's
 * selection callback keeps time_str and time_int in step, and the submit handler reads them.
 * Cancel closes the dialog without calling the listener.
 */
package app.mine.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.zaltavia.frame.api.bean.ZbAdUserConfigData
import com.zaltavia.module_mine.R

object DurationPickerDialog {

    fun show(
        context: Context,
        data: ArrayList<ZbAdUserConfigData.Duration>,
        listener: DurationSelectListener,
    ) {

        // time_name and time share indexes: entry i of each comes from data[i].
        var time_name = ArrayList<String>()
        var time = ArrayList<Int>()

        // These locals are captured and updated by the wheel and submit closures below, which is
        // how the current selection reaches the submit handler.
        var time_str = ""
        var time_int = 0

        var dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pl, null)
        var btnCancel= inflate.findViewById<Button>(R.id.btnCancel)
        var btnSubmit= inflate.findViewById<Button>(R.id.btnSubmit)
        var mWheel= inflate.findViewById<WheelView>(R.id.mWheel)
        for (duration in data) {
            time_name.add(duration.name)
            time.add(duration.value)
        }

        mWheel.adapter = ArrayWheelAdapter(time_name)
        mWheel.currentItem = 0
        // Seeded with the first entry so that submitting without moving the wheel still reports
        // data[0]. data must not be empty, or this indexing throws IndexOutOfBoundsException.
        time_str = time_name[0]
        time_int = time.get(0)
        mWheel.setCyclic(false)

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onTimeSelected(time_str, time_int)

                dialog.dismiss()
            }
        })

        mWheel.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                time_str = time_name[index]
                time_int = time[index]
            }
        })

        dialog.setView(inflate)
        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT   //宽度设置为屏幕
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT //高度自适应
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)//底部弹出

            window.setWindowAnimations(R.style.AnimDefault)
        }

        // Outside touches and the back key are both disabled, so the dialog closes through the
        // cancel and submit buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    interface DurationSelectListener {
        fun onTimeSelected(time_str: String, time_int: Int)
    }
}
