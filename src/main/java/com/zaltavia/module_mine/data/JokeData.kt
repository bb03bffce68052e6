/*
 * Wraps a list of joke entries, each holding only a text string.
 */
package com.zaltavia.module_mine.data

data class JokeData(val joke: ArrayList<BusData>) {
    data class BusData(val text: String)
}
