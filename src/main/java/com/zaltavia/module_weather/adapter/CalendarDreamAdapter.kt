/*
 * Binds dream categories to rows showing an icon and a title. A tap reports the row's position
 * through the result callback, so the caller maps it back to its own list.
 */
package com.zaltavia.module_weather.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.DreamTypeData

/**
 *
 * @Description:梦象适配器
 */
class CalendarDreamAdapter(
    data: MutableList<DreamTypeData> = mutableListOf(),
    private val result: (index: Int) -> Unit
) :
    BaseQuickAdapter<DreamTypeData, BaseViewHolder>(R.layout.item_calendar_dream, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: DreamTypeData) {
        val image = holder.getView<AppCompatImageView>(R.id.icon)
        val title = holder.getView<TextView>(R.id.title)
        image.setImageResource(item.drawable)
        title.text = item.title
        // adapterPosition is read at click time, so it reflects later inserts or removals; it is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener {
            result(holder.adapterPosition)
        }
    }
}
