/*
 * DEBUG and ENABLE are compile-time constants; only enabled can change at run time, and
 * ChannelFlagA.log reads it.
 */
package app.ad;

/** Debug switches: off in this build. */
public class DebugFlags {
    public static final boolean DEBUG = false;
    public static final boolean ENABLE = false;
    public static boolean enabled;
}
