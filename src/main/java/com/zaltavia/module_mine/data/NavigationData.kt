/*
 * Carries navigation settings: startup flags plus a list of view items, each with chosen and lose
 * colors and icons. Both the outer class and Item implement java.io.Serializable, so the whole
 * object can be serialized together.
 */
package com.zaltavia.module_mine.data

data class NavigationData(
    val first_open: Int,
    val open_create_task: Int,
    val fudai: Boolean,
    val invite: Boolean,
    val view: List<Item>
) : java.io.Serializable {
    /**
     * Item must stay Serializable, or serializing the outer object fails at runtime.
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
    ) : java.io.Serializable
}
