/*
 * Binds each CityData.Result to a list row that shows its name, with a text size picked from the
 * name's length.
 */
package com.zaltavia.module_box.adapter

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_box.R
import com.zaltavia.module_box.data.CityData

class AreaCodeAdapter(data: MutableList<CityData.Result>) :
    BaseQuickAdapter<CityData.Result, BaseViewHolder>(R.layout.box_item_area_code, data) {
    override fun convert(helper: BaseViewHolder, item: CityData.Result) {
        helper.setText(R.id.item_name, item.name)
        // The size is set on every bind so a reused row never keeps an old size; for example, a
        // six-character name gets 12sp and a five-character one gets 15sp.
        helper.getView<TextView>(R.id.item_name).setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (item.name.length > 5) 12f else 15f
        )

    }
}
