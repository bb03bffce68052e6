/*
 * Shows a bottom sheet that lists three text types and reports the one picked. Tapping item_1,
 * item_2 or item_3 dismisses the sheet, passes a type code to the optional listener and copies the
 * tapped item's label into the given TextView.
 */
package com.zaltavia.module_box.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import com.zaltavia.module_box.R

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

import per.goweii.anylayer.DialogLayer

object TextTypeDialog {
    fun show(context: Context, textView: TextView, listener: OnClick?) {
        val clickListener = Layer.OnClickListener { _, view ->
            when (view.id) {
                R.id.item_1 -> {
                    listener?.onclick("2h")
                }
                R.id.item_2 -> {
                    listener?.onclick(" 2t")
                }
                else -> {
                    listener?.onclick(" 2s")
                }
            }
            // The clicked view must be a TextView. Its label is shown whether or not a listener is
            // set.
            textView.text = (view as TextView).text.toString()
        }
        AnyLayer.dialog(context)
                .contentView(R.layout.box_dialog_text_type)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05f)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#00000000"))
                .animStyle(DialogLayer.AnimStyle.BOTTOM)
                .onClickToDismiss(clickListener, R.id.item_1, R.id.item_2, R.id.item_3)
                .show()
    }

    interface OnClick {
        fun onclick(type: String)
    }
}
