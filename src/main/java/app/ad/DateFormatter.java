/*
 * Stateless static helpers that compare a time with today and format a time by pattern.
 */
package app.ad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text and day checks.
 */
public class DateFormatter {

    /** True when the given time lies on an earlier day than today. */
    public static boolean isNewDay(long time) {
        // True for any time not on today's date as NumberFormatter.isSameDay judges it, so a time
        // on a later day also counts.
        return !NumberFormatter.isSameDay(time, System.currentTimeMillis());
    }

    public static String formatDate(long time, String pattern) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
