/*
 * Routes an action string to one registered handler. Registering the same action again replaces
 * the earlier handler.
 */
package app.ad;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Hands a scene broadcast to the handler registered for its action. */
public class ActionDispatcher {
    public interface Handler {
        void handle(Context context, Intent intent);
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    public static void register(String action, Handler handler) {
        HANDLERS.put(action, handler);
    }

    public static void dispatch(String action, Context context, Intent intent) {
        Handler handler = HANDLERS.get(action);
        // An action with no handler is dropped silently rather than failing.
        if (handler != null) handler.handle(context, intent);
    }
}
