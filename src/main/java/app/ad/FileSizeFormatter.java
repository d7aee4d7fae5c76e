/*
 * splitSize divides by 1024 until the value is below 1024 or the unit is TB; the other methods
 * join its two parts with no space.
 */
package app.ad;

import android.util.Pair;

import java.util.Locale;

/**
 * Formats byte counts: "12.3MB", or the number and the unit apart.
 */
public class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static Pair<String, String> splitSize(long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes show no decimals and larger units show one: 500 gives "500","B", 1536 gives
        // "1.5","KB", and values beyond TB stay in TB.
        return new Pair<>(String.format(Locale.ENGLISH, unit == 0 ? "%.0f" : "%.1f", value), UNITS[unit]);
    }

    public static String formatSize(long bytes) {
        Pair<String, String> pair = splitSize(bytes);
        return pair.first + pair.second;
    }

    public static String format(long bytes) {
        return formatSize(bytes);
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }
}
