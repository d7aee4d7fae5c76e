/*
 * One listener per name; a null name or listener is rejected with false, and a repeated name
 * replaces the earlier listener.
 */
package app.ad;

import java.util.HashMap;
import java.util.Map;

public class AdCallbackRegistry {
    private static final Map<String, AdManager2.EventListener> listeners = new HashMap<>();

    public static synchronized boolean register(String name, AdManager2.EventListener listener) {
        if (name == null || listener == null) {
            return false;
        }
        listeners.put(name, listener);
        return true;
    }

    public static synchronized boolean contains(String name) {
        return listeners.containsKey(name);
    }
}
