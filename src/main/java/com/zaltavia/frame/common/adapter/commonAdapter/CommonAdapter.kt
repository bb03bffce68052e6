/*
 * Hands every per-row decision to the AdapterItem at that position. The item's layout id doubles
 * as the view type, so onCreateViewHolder inflates that id directly into a bare holder. Binding
 * and ids also come from the item.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.item.AdapterItem

/**
 * RecyclerView adapter over AdapterItems: each item gives its own layout (used as the view type),
 * binds its data and provides its id.
 */
class CommonAdapter(private val source: List<AdapterItem>) : RecyclerView.Adapter<CommonAdapter.CommonViewHolder>() {

    override fun getItemCount(): Int = source.size

    override fun getItemViewType(position: Int): Int {
        val item = source[position]
        // The value must be a layout resource id because it goes unchanged to inflate; items
        // returning the same id share recycled holders.
        return item.getLayoutId(position, item.data, source)
    }

    override fun getItemId(position: Int): Long {
        val item = source[position]
        return item.getId(item.data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder =
        CommonViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // A full bind goes through the payload overload with an empty list, so bindData handles
        // both full and partial updates.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = source[position]
        item.bindData(this, holder, item.data, position, source, payloads)
    }

    class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
