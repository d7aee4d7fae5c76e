/*
 * Null-tolerant string clean-up helpers.
 */
package app.ad;

import java.util.Locale;

public class TextNormalizer {
    // a URL without its scheme and surrounding blanks
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        int scheme = s.indexOf("://");
        return scheme >= 0 ? s.substring(scheme + 3) : s;
    }

    // a host name in lower case without a leading "www."
    public static String normalizeDomain(String domain) {
        if (domain == null) {
            return null;
        }
        String s = domain.trim().toLowerCase(Locale.ROOT);
        return s.startsWith("www.") ? s.substring(4) : s;
    }
}
