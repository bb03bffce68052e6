/*
 * Serializable dream record whose content is a list of nested detail entries.
 */
package com.zaltavia.module_weather.data

import java.io.Serializable

data class DreamData(
    val content: List<DreamDetailData>,
    val id: Int,
    val name: String
):Serializable{
    /**
     * Must stay Serializable, since serializing the parent also serializes each entry in content.
     */
    data class DreamDetailData(
        val content: String,
        val id: Int,
        val name: String
    ):Serializable
}
