/*
 * Carries navigation settings: integer and boolean flags plus a mutable list of view items.
 */
package com.zaltavia.core.main.data

import java.io.Serializable

data class NavigationData(
    val first_open: Int,
    val open_create_task: Int,
    val fudai: Boolean,
    val invite: Boolean,
    val real_name: Boolean,
    val withdrawalType: Int,
    val view: MutableList<Item>
) : Serializable {
    /**
     * Item is Serializable too, since serializing NavigationData also serializes every element of
     * view.
     */
    data class Item(
        val id: Int,
        val name: String,
        val salve_id: Int,
        val master_id: Int,
        val color: String,
        val color_lose: String,
        val icon_choose: String,
        val icon_lose: String,
        val status: Int
    ) : Serializable
}
