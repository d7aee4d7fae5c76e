/*
 * Both methods return the same shared consumer, which logs at warning level; passed as onError, it
 * keeps the error from reaching RxJava's global error handler.
 */
package app.ad;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Error handlers for Rx subscriptions: they log the error. */
public class ErrorScheduler {
    private static final Consumer<Throwable> ERROR_CONSUMER = e -> Log.w("ErrorScheduler", e);

    public static Consumer<Throwable> errorConsumer() {
        return ERROR_CONSUMER;
    }

    public static Consumer<Throwable> defaultErrorHandler() {
        return ERROR_CONSUMER;
    }
}
