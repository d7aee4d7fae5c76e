/*
 * Keeps two static counters. baseNetflow is read from ConfigProvider the first time prepare runs,
 * and refresh stores the traffic counted since that base. Temperature text follows the Celsius
 * preference in PreferenceStore and is read on every call.
 */
package app.ad;

import android.content.Context;

import java.util.Locale;

/**
 * Temperature text in the chosen unit, and the traffic counted since the resident notification was first built.
 */
public class NotificationRefresher {
    private static long baseNetflow = -1L;
    private static long netflow;

    public static void prepare(Context context) {
        // -1 marks a base that has not been read yet, so later prepare calls keep the first value.
        if (baseNetflow < 0) {
            baseNetflow = ConfigProvider.getInstance().getAppNetflowData();
        }
    }

    public static void refresh(Context context, long totalNetflow) {
        // Clamped at zero: with a base of 5000, a total of 4000 gives 0 and a total of 7000 gives
        // 2000.
        netflow = Math.max(0L, totalNetflow - baseNetflow);
    }

    private static boolean isCelsius() {
        return PreferenceStore.getInstance().isCelsius();
    }

    /** Celsius degrees as text in the chosen unit, e.g. "36.5". */
    public static String formatTemperature(Context context, double celsius) {
        // For example, 36.5 °C becomes 36.5 * 9 / 5 + 32 = 97.7 °F.
        double value = isCelsius() ? celsius : celsius * 9 / 5 + 32;
        // Locale.ENGLISH keeps a dot as the decimal mark whatever the device locale.
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    public static String getUnit(Context context) {
        return isCelsius() ? "°C" : "°F";
    }
}
