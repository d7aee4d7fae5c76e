/*
 * Each start call overwrites the stored wall-clock time in milliseconds.
 */
package app.ad;

/** Remembers when the current app session started. */
public class SessionTracker {
    private static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }
}
