/*
 * One timestamp is shared by every view and caller, so a click on any view within 500 ms of the
 * last click anywhere counts as fast.
 */
package app.ad;

import android.view.View;

/** Drops a second click that comes too soon after the first. */
public class ClickFilter {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        // Every call records its time, fast or not: clicks at 0, 400 and 800 ms after the first
        // are all fast, since each is measured from the one before. After reset, the next click is
        // never fast.
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static synchronized void reset() {
        lastClickTime = 0;
    }
}
