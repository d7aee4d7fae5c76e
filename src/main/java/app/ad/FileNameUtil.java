/*
 * Replaces every other char with "_": "a/b?c" gives "a_b_c".
 */
package app.ad;

public class FileNameUtil {
    public static String toSafeName(String url) {
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
