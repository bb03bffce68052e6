/*
 * Binds each CityData.Result to a row whose single line joins the name and the areacode with a
 * fixed separator and label.
 */
package com.zaltavia.module_box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_box.R
import com.zaltavia.module_box.data.CityData

class AreaCodeDetailsAdapter(data: MutableList<CityData.Result>) :
    BaseQuickAdapter<CityData.Result, BaseViewHolder>(R.layout.box_item_area_code_details, data) {
    override fun convert(helper: BaseViewHolder, item: CityData.Result) {
        // Only name and areacode are shown; the other fields are ignored here.
        helper.setText(R.id.item_name, "${item.name}  ---  区号：${item.areacode}")
    }
}
