/*
 * channelPackAndIbu is a plain static flag, false until some code sets it. log passes messages to
 * Log.d only while DebugFlags.enabled is true and drops them otherwise.
 */
package app.ad;

import android.util.Log;

/** Whether the user came through a paid channel (and is no organic user); also logs page lifecycle steps. */
public class ChannelFlagA {
    public static boolean channelPackAndIbu;

    public static void log(String tag, String message) {
        if (DebugFlags.enabled) {
            Log.d(tag, message);
        }
    }
}
