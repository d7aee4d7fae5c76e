/*
 * Static helpers that compare timestamps in the device's default time zone and format strings.
 */
package app.ad;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Day checks and duration text.
 */
public class NumberFormatter {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** True when a day or more has passed since the given time. */
    public static boolean isExpired(long time) {
        // A time in the future gives a negative difference, so it never counts as expired.
        return System.currentTimeMillis() - time >= DAY_MILLIS;
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Compares calendar days in the default time zone, so two times a minute apart on either
        // side of local midnight are different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean checkFlag(String flag, String expected) {
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(flag, expected);
    }

    /** Seconds as m:ss. */
    public static String formatDuration(long seconds) {
        // For example, 125 gives 2:05. Minutes never roll over into hours, so 3700 gives 61:40.
        return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
    }
}
