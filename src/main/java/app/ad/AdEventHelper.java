/*
 * Logs ad exposure and click events whose value is the callback's class name, so reports are
 * grouped per callback type. recordClick and handleAdClick log the same click event.
 */
package app.ad;

// Reports a shown or clicked ad through the app's analytics.
public class AdEventHelper {
    public static void reportExpose(AdCallback callback) {
        Analytics.logEvent("ad_expose", callback.getClass().getName());
    }

    public static void reportClick(AdCallback callback) {
        Analytics.logEvent("ad_click", callback.getClass().getName());
    }

    public static void recordClick(AdCallback callback) {
        reportClick(callback);
    }

    public static void handleAdClick(AdCallback callback) {
        reportClick(callback);
    }
}
