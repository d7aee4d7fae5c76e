/*
 * Static state that init sets from the tab count.
 */
package app.ad;

/**
 * Which bottom tab carries the red dot, and its count.
 */
public class RedDotManager {
    public static int tabIndex = -1;
    private static int count;

    public static void init(int tabCount) {
        // Example: three tabs give index 1 and count 1; one tab gives -1 and 0.
        tabIndex = tabCount > 1 ? 1 : -1;
        count = tabIndex >= 0 ? 1 : 0;
    }

    public static int getCount() {
        return count;
    }
}
