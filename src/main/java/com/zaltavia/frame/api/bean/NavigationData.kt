/*
 * Holds navigation settings as immutable values; the outer class and its nested items both
 * implement Serializable, so the whole tree can be serialized together.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

data class NavigationData(
    val first_open: Int,
    val open_create_task: Int,
    val fudai: Boolean,       //福袋
    val invite: Boolean,       //邀请
    val view: List<Item>
) : Serializable{
    /**
     * Items must stay Serializable too, or serializing the outer object fails.
     */
    data class Item(
      val  id: Int,
      val  name: String,
      val  salve_id: Int,
        val  master_id: Int,
      val  color: String,
      val  color_lose: String,
      val  icon_choose: String,
      val  icon_lose: String,
      val  status: Int

    ): Serializable
}
