/*
 * An EnumMap from scenario kind to risk strategy, iterated in enum declaration order.
 */
package app.ad;

import java.util.EnumMap;

public class StrategyMap extends EnumMap<AdScenes.ScenarioKind, RiskConfigManager.RiskStrategy> {
    public StrategyMap() {
        super(AdScenes.ScenarioKind.class);
    }
}
