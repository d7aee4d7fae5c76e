/*
 * Checks that EntryFilter accepts an entry, rejects it while it sits in EntryRegistry's pending
 * list, and accepts it again once FlushAction runs.
 */
package app.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntryFilterTest {
    @Test
    public void acceptsAnEntryOnceUntilThePendingSessionIsFlushed() {
        Entry<String> entry = new Entry<>(new Entry.Info(1), "a");
        assertTrue(EntryFilter.INSTANCE.invoke(entry));
        EntryRegistry.INSTANCE.getPending().add(entry);
        assertFalse(EntryFilter.INSTANCE.invoke(entry));
        FlushAction.INSTANCE.invoke();
        assertTrue(EntryFilter.INSTANCE.invoke(entry));
    }
}
