/*
 * Lets an item expose its bound data, which defaults to the item itself.
 */
package app.adapter.item

interface DataProvider {
    val data: Any
        get() = this
}
