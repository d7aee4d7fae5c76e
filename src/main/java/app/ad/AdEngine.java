/*
 * Fans out named ad events to every listener registered under that name, in registration order.
 * The name-to-list map is guarded by the engine's monitor. dispatch copies the list before calling
 * out, and then reports to the message's callback whether anyone heard the event.
 */
package app.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Passes ad module events to the listeners registered by name.
public class AdEngine {
    private static final AdEngine instance = new AdEngine();
    private final Map<String, List<AdManager2.EventListener>> listeners = new HashMap<>();

    public static AdEngine getInstance() {
        return instance;
    }

    public synchronized void addEventListener(String name, AdManager2.EventListener listener) {
        // Lists are created on first use, so the same listener added twice is called twice.
        List<AdManager2.EventListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        list.add(listener);
    }

    public void dispatch(AdEventMessage message) {
        List<AdManager2.EventListener> list;
        synchronized (this) {
            // Copying under the lock lets listeners register or dispatch from inside onEvent
            // without disturbing the loop below.
            list = listeners.containsKey(message.name) ? new ArrayList<>(listeners.get(message.name)) : new ArrayList<>();
        }
        for (AdManager2.EventListener listener : list) {
            listener.onEvent(message.name, message.source);
        }
        if (message.callback != null) {
            // available is true when at least one listener received the event; with none
            // registered the callback gets false.
            message.callback.onResult(new AdResult(message.name, !list.isEmpty()));
        }
    }

    public static AdConfig resolveConfig(AdRequestInfo.AdRequestBuilder info) {
        // Looks up the module config by the builder's key; the builder must not be null.
        return ConfigRepository.getInstance().findConfig(info.key);
    }

    public void loadAd(AdRequestInfo.AdRequestBuilder builder, AdManager2.ConfigCallback callback) {
        // Resolves the config synchronously and only when a callback is given; with a null
        // callback nothing is looked up.
        if (callback != null) {
            callback.onConfigLoaded(resolveConfig(builder));
        }
    }

    public static class AdEventMessage {
        public String name;
        public String source;
        public String category;
        public String extra;
        public AdManager2.AdCallback callback;
    }
}
