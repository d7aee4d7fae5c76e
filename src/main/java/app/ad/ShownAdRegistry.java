/*
 * A process-wide set of ids guarded by the class lock; marking an id twice keeps one entry and
 * clearing an absent id does nothing.
 */
package app.ad;

import java.util.HashSet;
import java.util.Set;

// Ad ids shown and not yet clicked.
public class ShownAdRegistry {
    private static final Set<String> shown = new HashSet<>();

    public static synchronized void markShown(String id) {
        shown.add(id);
    }

    public static synchronized boolean isShown(String id) {
        return shown.contains(id);
    }

    public static synchronized void clearShown(String id) {
        shown.remove(id);
    }
}
