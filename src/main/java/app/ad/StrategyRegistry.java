/*
 * A static map where register replaces any strategy under the same key and get returns null for
 * keys never registered.
 */
package app.ad;

import java.util.HashMap;
import java.util.Map;

// Strategies by ad placement key.
public class StrategyRegistry {
    private static final Map<String, RiskConfigManager.RiskStrategy> strategies = new HashMap<>();

    public static void register(String key, RiskConfigManager.RiskStrategy strategy) {
        strategies.put(key, strategy);
    }

    public static RiskConfigManager.RiskStrategy get(String key) {
        return strategies.get(key);
    }
}
