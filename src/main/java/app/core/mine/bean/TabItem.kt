package app.core.mine.bean

/** A tab of a pager: its type id and its title. */
data class TabItem(val type: String, val title: String)
