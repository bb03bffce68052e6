/*
 * Nests named groups, each holding a list of entries with title, description, icon and id.
 */
package com.zaltavia.frame.api.bean

data class ZqhzDownloadData(
    val busData: ArrayList<BusData>
) {
    data class BusData(val name: String,
                       val list: ArrayList<Data>)
    data class Data(val title: String,val desc: String,val icon: String,val id: String)
}
