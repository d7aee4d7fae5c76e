/*
 * Ads count as switched on exactly when the ad manager reports itself initialised.
 */
package app.ad;

public class AdSwitch {
    public static boolean isEnabled() {
        return AdManager.isAdInitialized();
    }
}
