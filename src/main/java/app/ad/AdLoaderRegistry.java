package app.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps names to ad handlers. A null name or handler is rejected with false, a repeated name
 * replaces the earlier handler, and getHandler returns null for unknown names.
 */
public class AdLoaderRegistry {
    private static final Map<String, AdManager2.AdHandler> handlers = new HashMap<>();

    public static synchronized boolean register(String name, AdManager2.AdHandler handler) {
        if (name == null || handler == null) {
            return false;
        }
        handlers.put(name, handler);
        return true;
    }

    public static synchronized boolean contains(String name) {
        return handlers.containsKey(name);
    }

    public static synchronized AdManager2.AdHandler getHandler(String name) {
        return handlers.get(name);
    }
}
