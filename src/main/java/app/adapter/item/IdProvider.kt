/*
 * Derives an item id from the data's hash code, and uses 0 for null data.
 */
package app.adapter.item

interface IdProvider {
    /**
     * 提供标识此item的 Id
     */
    fun getId(data: Any?): Long = data?.hashCode()?.toLong() ?: 0
}
