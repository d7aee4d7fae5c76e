/*
 * Static switches shared by the whole process, plus a per-placement settings object. Its fields
 * other than allowed start at zero, false or null until the caller sets them. allowed is fixed
 * when the object is built.
 */
package app.ad;

// Ad SDK switches (debug, environment, traffic stats) and one placement's settings.
public class AdSettings {
    public static boolean DEBUG = false;
    public static boolean TRAFFIC_STATS = false;
    public static boolean isDebug = false;
    public static boolean debug = false;
    public static String environment = "prod";

    public final boolean allowed;
    public double weight;
    public int priority;
    public int intervalHours;
    public int maxPerDay;
    public boolean enabled;
    public long timestamp;
    public int showCount;
    public boolean adEnabled;
    public int mode;
    public int delayMs;
    public int sampleRate;

    public AdSettings(boolean allowed) {
        this.allowed = allowed;
    }
}
