/*
 * Orders entries by info.key through compareValues, so null keys sort first.
 */
package app.ad

class EntryKeyComparatorB<T : Entry<*>> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(a.info.key, b.info.key)
    }
}
