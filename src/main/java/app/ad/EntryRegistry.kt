/*
 * A process-wide, unsynchronized list of pending entries, with a membership test and a Session
 * that empties a given list.
 */
package app.ad

/** Holds the pending entries that [EntryFilter] checks and [FlushAction] flushes. */
object EntryRegistry {
    val pending: MutableList<Entry<*>> = mutableListOf()

    /**
     * Entry does not override equals, so this test compares by identity.
     */
    fun containsEntry(entries: List<Entry<*>>, entry: Entry<*>): Boolean = entry in entries

    fun session(entries: MutableList<Entry<*>>): Session = Session(entries)

    class Session(private val entries: MutableList<Entry<*>>) {
        fun flushAll() {
            entries.clear()
        }
    }
}
