/*
 * Immutable value holder wrapping a list of item records; data classes supply equals, hashCode and
 * copy, and Serializable lets Java serialization carry it.
 */
package com.zaltavia.module_weather.data

import java.io.Serializable

data class JokeData(
    val items: List<Item>
) : Serializable {
    /**
     * Also Serializable, because serializing the outer object serializes every element of its
     * list.
     */
    data class Item(
        val content: String,
        val format: String,
        val id: Int,
        val image: String,
        val src: Int,
        val state: String,
        val tag: String,
        val type: String,
        val time: String,
        val comment: String,
        val zan: String,
        val cai: String
    ): Serializable
}
