/*
 * Static helpers over one main-thread Handler and one cached thread pool; init only stores the
 * application context.
 */
package app.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on the main thread (now or later) or on a background thread. */
public class BackgroundManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void post(Runnable r) {
        // Always queues, even from the main thread, so r runs after the current message finishes.
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    public static void runOnMain(Runnable r) {
        // On the main thread r runs at once, inside the caller's stack; elsewhere it is queued as
        // post would do.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void runOnUiThread(Runnable r) {
        runOnMain(r);
    }

    public static void runInBackground(Runnable r) {
        // The cached pool starts a new thread whenever none is idle, so the number of threads has
        // no bound.
        executor.execute(r);
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }
}
