/*
 * Builds the ingredient editor in code: a vertical list of rows above an add button. One row is
 * created at the start, so the list is never empty. Each row's name field updates the shared
 * hasMaterial flag; the amount field is not watched.
 */
package com.zaltavia.module_mine.view

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/**
 * Ingredient list of the recipe editor: rows of name and amount, with a button that adds a row.
 * hasMaterial turns true as soon as any row has a name.
 */
class MaterialsView(private val activity: Activity, @Suppress("UNUSED_PARAMETER") parent: LinearLayout) : LinearLayout(activity) {

    companion object {
        @JvmStatic
        var hasMaterial = false
    }

    private val rows = LinearLayout(activity).apply { orientation = VERTICAL }
    private val names = ArrayList<EditText>()

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(rows)
        addView(Button(activity).apply {
            text = "添加食材"
            setOnClickListener { addRow() }
        })
        addRow()
    }

    private fun addRow() {
        val row = LinearLayout(activity).apply { orientation = HORIZONTAL }
        val name = EditText(activity).apply { hint = "食材" }
        val amount = EditText(activity).apply { hint = "用量" }
        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Rechecks every name field of this view, so clearing the only filled name sets
                // the flag back to false; a name of only spaces counts as empty.
                hasMaterial = names.any { it.text.toString().trim().isNotEmpty() }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        names.add(name)
        row.addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(amount, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        rows.addView(row)
    }
}
