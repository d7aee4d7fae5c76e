/*
 * A singleton holding one SpeedFormatter, which returns the scaled speed and its unit as a string
 * map under KEY_SPEED and KEY_UNIT.
 */
package app.ad;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Turns a speed in bytes per second into a value and a unit. */
public class ResultFormatter {
    public static final String KEY_SPEED = "speed";
    public static final String KEY_UNIT = "unit";
    private static final ResultFormatter INSTANCE = new ResultFormatter();
    private final SpeedFormatter formatter = new SpeedFormatter();

    public static ResultFormatter getInstance() {
        return INSTANCE;
    }

    public SpeedFormatter getFormatter() {
        return formatter;
    }

    public static class SpeedFormatter {
        private static final String[] UNITS = {"B/s", "KB/s", "MB/s", "GB/s"};

        public Map<String, String> format(long bytesPerSecond) {
            double value = bytesPerSecond;
            int unit = 0;
            // Divides by 1024 until the value is below 1024 or the unit is GB/s. Example:
            // 1,572,864 B/s becomes 1536, then 1.5, with unit MB/s; values past the last unit stay
            // in GB/s above 1024.
            while (value >= 1024 && unit < UNITS.length - 1) {
                value /= 1024;
                unit++;
            }
            Map<String, String> map = new HashMap<>();
            // Locale.US keeps a dot as the decimal separator on every device, with one decimal
            // place.
            map.put(KEY_SPEED, String.format(Locale.US, "%.1f", value));
            map.put(KEY_UNIT, UNITS[unit]);
            return map;
        }
    }
}
