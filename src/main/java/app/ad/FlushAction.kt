/*
 * Calls flushAll on the session EntryRegistry returns for its pending collection.
 */
package app.ad

object FlushAction : () -> Unit {
    override fun invoke() {
        EntryRegistry.session(EntryRegistry.pending).flushAll()
    }
}
