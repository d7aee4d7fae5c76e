/*
 * Predicate that accepts an entry only if EntryRegistry's pending collection does not already
 * contain it.
 */
package app.ad

object EntryFilter : (Entry<*>) -> Boolean {
    override fun invoke(entry: Entry<*>): Boolean {
        if (EntryRegistry.containsEntry(EntryRegistry.pending, entry)) return false
        return true
    }
}
