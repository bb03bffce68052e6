/*
 * Tests an item against its source list; by default every item is accepted.
 */
package app.adapter.item

interface ItemFilter {
    fun accepts(item: AdapterItem, source: List<AdapterItem>): Boolean = true
}
