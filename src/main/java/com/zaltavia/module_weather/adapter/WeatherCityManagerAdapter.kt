/*
 * Lists saved cities with address, weather, temperature and a marker for the located city. Outside
 * edit mode a tap hands the item to result. In edit mode a tap toggles the item in selectedItems
 * instead, and deleteSelected removes every selected item from data. It reports each one through
 * deleted and clears the selection afterwards.
 */
package com.zaltavia.module_weather.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.data.WeatherData

class WeatherCityManagerAdapter(
    data: MutableList<WeatherData> = mutableListOf(),
    private val deleted: (WeatherData) -> Unit,
    private val result: (WeatherData) -> Unit
) :
    BaseQuickAdapter<WeatherData, BaseViewHolder>(R.layout.item_weather_city_manager, data) {
    /**
     * Setting it rebinds every row so convert shows or hides the selection marker; selectedItems
     * is not cleared when edit mode is switched off.
     */
    var editMode = false
        set(value) {
            notifyItemRangeChanged(0, itemCount)
            field = value
        }
    /**
     * contains and remove match items by WeatherData.equals.
     */
    private val selectedItems = mutableListOf<WeatherData>()
    override fun convert(holder: BaseViewHolder, item: WeatherData) {
        val address = holder.getView<TextView>(R.id.address)
        val location = holder.getView<AppCompatImageView>(R.id.location)
        val weather = holder.getView<TextView>(R.id.weather)
        val temperature = holder.getView<TextView>(R.id.temperature)
        val selected = holder.getView<AppCompatImageView>(R.id.selected)
        address.text = item.address
        weather.text = item.weather
        temperature.text = item.temperature
        location.visibility = if (item.isLocation) View.VISIBLE else View.GONE
        selected.visibility = if (editMode) View.VISIBLE else View.GONE
        // Restores the marker from selectedItems, since recycled views may carry another row's
        // state.
        selected.isSelected = selectedItems.contains(item)
        holder.itemView.setOnClickListener {
            if (editMode) {
                // The view state and selectedItems are changed together so a later rebind shows
                // the same selection.
                selected.isSelected = !selected.isSelected
                if (selected.isSelected) {
                    selectedItems.add(item)
                } else {
                    selectedItems.remove(item)
                }
            } else {
                result.invoke(item)
            }
        }
    }

    fun deleteSelected(){
        selectedItems.forEach {
            // Each index is looked up fresh because every removal shifts later positions; with
            // data [A, B, C] and A, C selected, A is removed at 0, then C is found at 1.
            val indexOf = data.indexOf(it)
            data.removeAt(indexOf)
            deleted.invoke(it)
            notifyItemRemoved(indexOf)
        }
        // Clearing prevents the next call from trying to remove items already gone from data.
        selectedItems.clear()
    }

}
