/*
 * Holds a list of entries pairing a coin string with a name and head_img.
 */
package com.zaltavia.frame.api.bean

data class StealCoinData(var busData: ArrayList<BusData>) {
    data class BusData(var coin: String,
                       var name: String,
                       var head_img: String)
}
