/*
 * get builds a fresh AdConfig on every call from the risk strategy of the given scene. The
 * strategy decides both switches, and a null strategy turns both off. Interval, step, start count
 * and exit-dialog limits are plain defaults that callers may change on their copy. Tab settings
 * are one shared instance.
 */
package app.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen ad and tab settings; the switches come from the scene's risk strategy.
 */
public class AdConfigs {
    /**
     * A single shared instance; names added through getTabNames turn tabs on for every caller.
     */
    private static final TabSettings TAB_SETTINGS = new TabSettings();

    public static int getWallpaperGuideLimit() {
        return 1;
    }

    public static TabSettings getTabSettings() {
        return TAB_SETTINGS;
    }

    public static AdConfig get(AdScenes.ScenarioKind kind) {
        // A new object each time, so changes to its public fields are not seen by later get calls.
        return new AdConfig(RiskConfigManager.getStrategy(kind));
    }

    public static class AdConfig {
        /**
         * Defaults: sixty seconds between ads, a step of 2, starting at count 1 and at most 3 exit
         * dialogs.
         */
        public int intervalSeconds = 60;
        public int step = 2;
        public int startCount = 1;
        public int exitDialogLimit = 3;
        public float videoStartAdConfig;
        private final RiskConfigManager.RiskStrategy strategy;

        AdConfig(RiskConfigManager.RiskStrategy strategy) {
            this.strategy = strategy;
        }

        public boolean isEnabled() {
            return strategy != null && strategy.enabled;
        }

        public ConditionSupplier<Boolean> getAdEnabled() {
            // The strategy's adEnabled is read each time the supplier is called, not when the
            // supplier is built.
            return () -> strategy != null && strategy.adEnabled;
        }
    }

    /** The bottom tabs: off unless a tab list is configured. */
    public static class TabSettings {
        private final List<String> tabNames = new ArrayList<>();

        public boolean isTabsEnabled() {
            return !tabNames.isEmpty();
        }

        public List<String> getTabNames() {
            // Returns the live list, so callers edit the tab names in place.
            return tabNames;
        }
    }
}
