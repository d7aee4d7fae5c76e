/*
 * One mutable static switch, false by default, that any code can read and write.
 */
package app.ad;

public class AppFlags {
    public static boolean skipReadyCheck = false;
}
