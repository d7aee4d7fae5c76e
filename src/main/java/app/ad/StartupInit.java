/*
 * init only sets a volatile flag, so other threads see it once set.
 */
package app.ad;

/** Marks the end of the start-up work done after the privacy agreement. */
public class StartupInit {
    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }
}
