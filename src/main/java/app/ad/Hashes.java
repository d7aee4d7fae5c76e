/*
 * Two small helpers. hash gives a null-tolerant String hash. getType picks a description language
 * from the device's first configured locale.
 */
package app.ad;

import android.content.Context;

import java.util.Locale;

public class Hashes {
    public static int hash(String value) {
        // A null value hashes to 0, so null and any string whose hashCode is 0 give the same
        // result.
        return value == null ? 0 : value.hashCode();
    }

    // Language of the path descriptions to use: 1 simplified Chinese, 2 traditional Chinese, 3 other.
    public static int getType(Context context) {
        // Only the first locale of the list counts, so a user whose primary locale is English and
        // secondary is Chinese gets 3.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (!"zh".equals(locale.getLanguage())) {
            return 3;
        }
        String country = locale.getCountry();
        // Any other Chinese region, or none, gives 1. For example zh with TW gives 2, and zh with
        // CN or an empty country gives 1.
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? 2 : 1;
    }
}
