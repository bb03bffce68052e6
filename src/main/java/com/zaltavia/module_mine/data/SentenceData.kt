/*
 * Wraps a list of sentence entries, each holding an eng and a chn string.
 */
package com.zaltavia.module_mine.data

data class SentenceData(val sentence: ArrayList<BusData>) {
    data class BusData(val eng: String, val chn: String)
}
