/*
 * All three entry points do the same work, calling RiskConfigManager.initStrategies, so each one
 * rebuilds the strategies whichever runs.
 */
package app.ad;

/** Builds the ad scene strategies from the configuration the app holds (no server answers here). */
public class ConfigLoader2 {

    public static void setup() {
        RiskConfigManager.initStrategies();
    }

    public static void loadCachedConfig() {
        RiskConfigManager.initStrategies();
    }

    public static void applyCurrentConfig() {
        RiskConfigManager.initStrategies();
    }
}
