/*
 * Asks the handler registered for a key whether an ad is available and reports the answer both to
 * the callback and as the return value. An unregistered key counts as unavailable. requestAsync
 * runs the same check later on the main thread.
 */
package app.ad;

import android.os.Handler;
import android.os.Looper;

// Answers whether the handler registered for a key has an ad.
public class AdRequester {
    private static final AdRequester instance = new AdRequester();

    public static AdRequester getInstance() {
        return instance;
    }

    public boolean request(String key, AdManager2.AdCallback callback) {
        AdManager2.AdHandler handler = AdLoaderRegistry.getHandler(key);
        // Short-circuits, so isAvailable is never called on a missing handler.
        boolean available = handler != null && handler.isAvailable(key);
        if (callback != null) {
            callback.onResult(new AdResult(key, available));
        }
        return available;
    }

    public boolean requestAsync(String key, AdManager2.AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> request(key, callback));
        // Always true: the real answer reaches only the callback once the posted check runs on the
        // main looper.
        return true;
    }
}
