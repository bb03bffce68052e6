/*
 * Shows one life index in a dialog. It inflates a layout, fills in the title, icon, category and
 * description, and shows the result as an AlertDialog. The dialog is created from the builder
 * before the view is attached, so the nested listener holds the same instance that is later shown,
 * and the close icon dismisses exactly that dialog.
 */
package app.weather.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.zaltavia.module_weather.R

object LifeIndexDialog {

    class DismissClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    fun showLifeIndexDialog(
        context: Context,
        name: String,
        drawableId: Int,
        category: String,
        text: String
    ) {
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val inflate =
            android.view.LayoutInflater.from(context).inflate(R.layout.dialog_weather_life_indices, null)
        val tvType = inflate.findViewById<TextView>(R.id.type)
        val close = inflate.findViewById<AppCompatImageView>(R.id.close)
        val icon = inflate.findViewById<AppCompatImageView>(R.id.icon)
        val tvCategory = inflate.findViewById<TextView>(R.id.category)
        val tvText = inflate.findViewById<TextView>(R.id.desc)
        tvType.text = name
        icon.setImageResource(drawableId)
        val tp = tvCategory.paint
        // Fake bold is set on the paint, so the category draws bold without needing a bold
        // typeface.
        tp.isFakeBoldText = true
        tvCategory.text = category
        tvText.text = text
        close.setOnClickListener(DismissClickListener(dialog))
        // A tap outside the card or the back key also closes the dialog, not just the close icon.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(inflate)
        val window = dialog.window
        if (window != null) {
            // 宽度铺满，高度自适应
            window.setLayout(-1, -2)
        }
        dialog.show()
    }
}
